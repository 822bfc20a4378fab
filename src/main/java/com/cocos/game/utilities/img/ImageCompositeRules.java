/*
 * Keeps, in static state, the ordered list of components to draw onto each image, keyed by name;
 * ImageComposite looks lists up by the image URL. A rule is built in three steps. addRuleStart
 * appends a component and makes its key the editing key. Any of the setters then change only the
 * last component under that key. Finally, addRuleEnd clears the key. delRule drops a key's whole
 * list.
 */
package com.cocos.game.utilities.img;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ImageCompositeRules {
    public static final String QR = "qr";
    public static final String IMG = "img";
    public static final String TEXT = "text";

    /**
     * Empty means no rule is being edited, and every setter returns immediately in that state.
     */
    private static String _editingKey = "";
    /**
     * Each list keeps insertion order, which is the order the components are drawn.
     */
    private static Map<String, List<ComponentInfo>> _rules = new HashMap<>();

    /**
     * Calling this again with the same pic_name appends another component rather than replacing
     * it, so repeated setups accumulate until delRule.
     */
    public static void addRuleStart(String pic_name, String type, String content){
        _editingKey = pic_name;

        List<ComponentInfo> _components = null;
        if(_rules.containsKey(pic_name)){
            _components = _rules.get(pic_name);
        } else {
            _components = new ArrayList<ComponentInfo>();
            _rules.put(pic_name, _components);
        }

        _components.add(new ComponentInfo(type, content));
    }

    public static void addRuleEnd(){
         _editingKey = "";
         return;
    }

    /**
     * Deleting the key being edited makes later setters do nothing, because they first check that
     * the key is still present.
     */
    public static void delRule(String key){
         if(_rules.containsKey(key)){
             _rules.remove(key);
         }
         return;
    }

    /**
     * Returns the stored list object itself, so changes made by the caller alter the rule. Null
     * means no rule exists for the name.
     */
    public static List<ComponentInfo> getComponents(String pic_name){
        if(_rules.containsKey(pic_name)){
            return _rules.get(pic_name);
        }
        return null;
    }

    public static void setPostion(int px, int py){
        if(_editingKey.equals("")){
            return;
        }

        if(_rules.containsKey(_editingKey)){

            List<ComponentInfo> _components = _rules.get(_editingKey);

            // Only the component most recently added by addRuleStart is changed, so each setter
            // call must follow the addRuleStart it applies to.
            int last_index = _components.size() - 1;

            ComponentInfo compoent = _components.get(last_index);
            compoent.px = px;
            compoent.py = py;
        }
        return;
    }

    public static void setScale(float scale){
        if(_editingKey.equals("")){
            return;
        }

        if(_rules.containsKey(_editingKey)){

            List<ComponentInfo> _components = _rules.get(_editingKey);

            int last_index = _components.size() - 1;

            ComponentInfo compoent = _components.get(last_index);
            compoent.scale = scale;
        }
    }

    public static void setContentSize(int width, int height){
        if(_editingKey.equals("")){
            return;
        }

        if(_rules.containsKey(_editingKey)){

            List<ComponentInfo> _components = _rules.get(_editingKey);

            int last_index = _components.size() - 1;

            ComponentInfo compoent = _components.get(last_index);
            compoent.width = width;
            compoent.height = height;
        }
    }


    public static void setMargin(int margin){
        if(_editingKey.equals("")){
            return;
        }

        if(_rules.containsKey(_editingKey)){

            List<ComponentInfo> _components = _rules.get(_editingKey);

            int last_index = _components.size() - 1;

            ComponentInfo compoent = _components.get(last_index);
            compoent.margin = margin;
        }
    }

    public static void setFontSize(float fontSize){
        if(_editingKey.equals("")){
            return;
        }

        if(_rules.containsKey(_editingKey)){

            List<ComponentInfo> _components = _rules.get(_editingKey);

            int last_index = _components.size() - 1;

            ComponentInfo compoent = _components.get(last_index);
            compoent.fontSize = fontSize;
        }
    }

    public static void setFontColor(int fontColor){
        if(_editingKey.equals("")){
            return;
        }

        if(_rules.containsKey(_editingKey)){

            List<ComponentInfo> _components = _rules.get(_editingKey);

            int last_index = _components.size() - 1;

            ComponentInfo compoent = _components.get(last_index);
            compoent.fontColor = fontColor;
        }
    }
}
