/*
 * Wraps the app's default SharedPreferences as string storage. save writes a fixed set of six
 * fields and getPreferences reads them back as a map, while the key-level methods read, write,
 * remove or wipe single entries. Every write ends in commit, so it completes before the method
 * returns. A missing key reads as the empty string, never as null.
 */
package altavan.dhcc.com.react_base_module.MainReact.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.HashMap;
import java.util.Map;

public class PreferencesUtil {
    private Context context;
    protected final SharedPreferences preferences ;

    public PreferencesUtil(Context context){
        this.context = context;
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * All six keys go through one editor and one commit, so they are stored together.
     */
    public void save(String name,String eName,String ip,String port,String file,String describe){

        SharedPreferences.Editor editor = preferences.edit();

        editor.putString("name",name);
        editor.putString("eName",eName);
        editor.putString("ip", ip);
        editor.putString("port", port);
        editor.putString("file", file);
        editor.putString("describe",describe);

        editor.commit();
    }

    public Map<String,String> getPreferences(){

        Map<String,String> model = new HashMap<String, String>();
        // The map always holds the same six keys, with "" for any that were never saved.
        model.put("name",this.preferences.getString("name",""));
        model.put("eName",this.preferences.getString("eName",""));
        model.put("ip",this.preferences.getString("ip",""));
        model.put("port",this.preferences.getString("port",""));
        model.put("file",this.preferences.getString("file",""));
        model.put("describe",this.preferences.getString("describe",""));

        return model;
    }

    public void pushData(String key,String value){
        SharedPreferences.Editor editor = this.preferences.edit();
        editor.putString(key,value);
        editor.commit();
    }

    public String getData(String key){
        return this.preferences.getString(key, "");
    }

    /**
     * Removes every key in the default preferences, not only the six fields written by save.
     */
    public void clearData(){
        SharedPreferences.Editor editor = this.preferences.edit();
        editor.clear();
        editor.commit();
    }

    public void removeData(String key) {
        SharedPreferences.Editor editor = this.preferences.edit();
        editor.remove(key);
        editor.commit();
    }

}
