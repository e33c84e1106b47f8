package altavan.dhcc.com.react_base_module.MainReact.util;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.Photo;

import com.fenrivan.framework.helper.AttrGet;
import com.fenrivan.framework.helper.StackHelper;
import com.fenrivan.framework.helper.SuperLog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ConnectPersonMessage {

    private Context context;

    public ConnectPersonMessage(Context context){
        // When READ_CONTACTS is not yet granted a request goes out with code 512; the context is
        // stored in both cases.
        if (!AttrGet.hasPermission(Manifest.permission.READ_CONTACTS)){
            AttrGet.requestPermission(Manifest.permission.READ_CONTACTS,"请赋予获取联系人的权限",512);
        }
        this.context = context;
    }

    public List<ContactInfo> getConnectMessage(){
        ContentResolver resolver = context.getContentResolver();
        // The Phone table has one row per phone number, so a contact with two numbers gives two
        // rows and can give two entries. The projection order fixes the column indexes 0 to 3 read
        // in the loop.
        Cursor cursor = resolver.query(Phone.CONTENT_URI,
                new String[]{
                        Phone.DISPLAY_NAME,
                        Phone.NUMBER,
                        Photo.PHOTO_ID,
                        Phone.CONTACT_ID},
                null,
                null,
                null);
        // With no cursor the caller gets null rather than an empty list.
        if (cursor == null) {
            return null;
        }
        // 头像缓存目录
        File folder = new File(context.getFilesDir()+"/phoneHead");
        // Avatars of an earlier read are cleared first; the ones written below stay for JS to show.
        deleteAllFiles(folder);
        if (!folder.exists()){
            folder.mkdir();
        }

        List<ContactInfo> list = new ArrayList<ContactInfo>();
        // photoBytes acts as a flag: it is non-null only when this row's avatar file was written.
        // It is reset on every path, so one row's bytes never mark a later row as having a photo.
        byte[] photoBytes = null;
        while(cursor.moveToNext()){
            //获取联系人姓名
            String contactName = cursor.getString(0);
            //获取联系人的电话
            String phoneNumber = getNum(cursor.getString(1));
            //获取头像id
            long photoId = cursor.getLong(2);
            //获取联系人id
            String contactId = cursor.getString(3);

            //获取图片
            String fileName = context.getFilesDir()+"/phoneHead/"+phoneNumber;
            if (photoId>0) {
                // Reads the full photo blob from the raw-contact entities of this contact, limited
                // to photo rows not marked deleted. Only the first matching row is used.
                Cursor photoCursor = resolver.query(
                        ContactsContract.RawContactsEntity.CONTENT_URI,
                        new String[]{ ContactsContract.CommonDataKinds.Photo.PHOTO },
                        ContactsContract.RawContactsEntity.CONTACT_ID + " = ?" + " and " +
                        ContactsContract.RawContactsEntity.MIMETYPE + " = ?" + " and " +
                        ContactsContract.RawContactsEntity.DELETED + " = ?",
                        new String[]{ contactId, Photo.CONTENT_ITEM_TYPE,"0" },
                        null);

                photoBytes = null;
                if (photoCursor.moveToNext()) {
                    photoBytes = photoCursor.getBlob(0);
                    try {
                        File file = new File(fileName);

                        // The result of createNewFile is only logged; FileOutputStream creates or
                        // truncates the file in either case.
                        if(!file.exists()){
                            SuperLog.e("createNewFile:"+file.createNewFile());
                        }
                        FileOutputStream outPut = new FileOutputStream(file);
                        outPut.write(photoBytes);
                        outPut.flush();
                        outPut.close();
                    }catch (Exception e){
                        photoBytes = null;
                        StackHelper.printStack(e);
                    }
                }
                photoCursor.close();
            } else {
                photoBytes = null;
            }

            // The mobile filter runs after the avatar step, so a row that fails it may still have
            // left an avatar file.
            if (isMobileNO(phoneNumber)){
                ContactInfo contactInfo = new ContactInfo();
                List<String> phoneNumberList = new ArrayList<String>();
                String photo = "";
                // A null display name becomes the empty string.
                if (contactName!=null) {
                    contactInfo.setName(contactName);
                }else {
                    contactInfo.setName("");
                }
                // Each entry carries a one-number list, because every cursor row holds a single
                // number.
                phoneNumberList.add(phoneNumber);
                contactInfo.setPhoneNum(phoneNumberList);
                if (photoBytes!=null) {
                    photo = "file://"+fileName;
                }
                contactInfo.setPhoto(photo);

                list.add(contactInfo);
            }
        }
        cursor.close();
        return list;
    }

    /**
     * 去掉不合理电话号
     * @param num 传入需要清洗的电话号
     * @return  清洗后的电话号码
     */
    public String getNum(String num){

        // The two prefix passes run in order: "+8613800138000" and "8613800138000" both become
        // "13800138000". Dashes and spaces are removed anywhere in the string, not only at its
        // ends.
        num = num.replaceAll("^(\\+86)", "");
        num = num.replaceAll("^(86)", "");
        num = num.replaceAll("-", "");
        num = num.replaceAll(" ", "");
        num = num.trim();

        return num;
    }


    /**
     * 验证手机号
     */
    public boolean isMobileNO(String num){

        // Matches exactly 11 digits that start with 1 followed by 3, 4, 5, 7 or 8. "13800138000"
        // passes; "12800138000" and "1380013800" fail. The pattern is compiled on every call.
        Pattern p = Pattern.compile("^1[34578]\\d{9}$");
        Matcher m = p.matcher(num);

        return m.matches();
    }

    /**
     * Deletes the contents of root depth-first but leaves root itself in place. For a plain file
     * the recursive call finds no listing and does nothing, so only the delete takes effect.
     */
    private void deleteAllFiles(File root) {
        if (root.exists()) {
            File[] files = root.listFiles();
            if (files != null)
                for (File f : files) {
                    if (f.isDirectory()) { // 判断是否为文件夹
                        deleteAllFiles(f);
                        try {
                            f.delete();
                        } catch (Exception e) {
                            StackHelper.printStack(e);
                        }
                    } else {
                        if (f.exists()) { // 判断是否存在
                            deleteAllFiles(f);
                            try {
                                f.delete();
                            } catch (Exception e) {
                                StackHelper.printStack(e);
                            }
                        }
                    }
                }
        }
    }

}
