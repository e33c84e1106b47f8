/*
 * Converts between byte arrays and upper-case hex text, two digits per byte. Both directions
 * return null for null or empty input.
 */
package altavan.dhcc.com.react_base_module.MainReact.serializer;

/**
 * 描    述：16进制与字节的转换类
 */


public class HexHelper {

    /**
     * Bytes转换成Hex
     *
     * @param src
     * @return
     */
    public static String bytesToHexString(byte[] src) {
        StringBuilder stringBuilder = new StringBuilder("");
        if (src == null || src.length <= 0) {
            return null;
        }
        for (int i = 0; i < src.length; i++) {
            // Masking maps the signed byte into 0 to 255. For example, -1 becomes 255, or "ff",
            // and 10 becomes "a", which is padded to "0a".
            int v = src[i] & 0xFF;
            String hv = Integer.toHexString(v);
            if (hv.length() < 2) {
                stringBuilder.append(0);
            }
            stringBuilder.append(hv);
        }
        return stringBuilder.toString().toUpperCase();
    }

    /**
     * Hex转换成Bytes
     *
     * @param hex
     * @return
     */
    public static byte[] hexStringToBytes(String hex) {
        if (hex == null || hex.equals("")) {
            return null;
        }
        hex = hex.toUpperCase();
        // Input of odd length drops its last digit, so "1a2" gives one byte, 0x1A.
        int length = hex.length() / 2;
        char[] byteArray = hex.toCharArray();
        byte[] data = new byte[length];
        for (int i = 0; i < length; i++) {
            int index = i * 2;
            data[i] = (byte) (charToByte(byteArray[index]) << 4 | charToByte(byteArray[index + 1]));
        }
        return data;
    }

    /**
     * 字符转换成byte
     *
     * @param c
     * @return
     */
    private static byte charToByte(char c) {
        // Because hexStringToBytes upper-cases its input first, lower-case digits match here; any
        // other character gives -1.
        return (byte) "0123456789ABCDEF".indexOf(c);
    }

}
