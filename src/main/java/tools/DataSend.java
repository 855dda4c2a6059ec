/*
 * Serializable key-to-value bag, pre-filled by default with connection keys and an order, or built
 * from paired lists or an existing map.
 */
package tools;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class DataSend implements Serializable {

    private static final long serialVersionUID = 1L;
    private HashMap args_values;

    public DataSend() {
        this.args_values = new HashMap();
        args_values.put("host", "http://localhost");
        args_values.put("IP", "127.0.0.1");
        args_values.put("user", "demo_user");
        args_values.put("password", "PASSWORD_PLACEHOLDER");
        args_values.put("order", "home");
    }

    public DataSend(ArrayList _args, ArrayList _args_values) {
        this.args_values = new HashMap();
        // Pairs are matched by index, so _args_values needs at least as many entries as _args, and
        // a repeated key keeps the later value.
        for (int i = 0; i < _args.size(); i++) {
            args_values.put(_args.get(i), _args_values.get(i));
        }
    }

    public DataSend(HashMap map) {
        // Keeps the given map itself, so outside changes to it show here.
        args_values = map;
    }

    public Map getMapList() {
        return args_values;
    }

    public String getValueKey(String key) {
        // A missing key gives null; a value that is not a String throws ClassCastException.
        return (String) args_values.get(key);
    }
}
