package altavan.dhcc.com.react_base_module.MainReact.serializer;

import com.fenrivan.http.AliBase64;

/**
 * The Base64 of the serializer: the same coding as AliBase64.
 */
public class Base64 extends AliBase64 {
}
