package altavan.dhcc.com.react_base_module.MainReact.util;

import java.util.List;

/**
 * A contact as handed to JS: name, mobile numbers and the avatar file ("file://..." or "").
 */
public class ContactInfo {
    private String name;
    private List<String> phoneNum;
    private String photo;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<String> getPhoneNum() {
        return phoneNum;
    }

    public void setPhoneNum(List<String> phoneNum) {
        this.phoneNum = phoneNum;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }
}
