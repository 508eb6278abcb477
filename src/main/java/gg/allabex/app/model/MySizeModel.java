package gg.allabex.app.model;

/**
 * Text sizes (sp) shared by screens, looked up by key.
 */
public class MySizeModel {

    public static final int KEY_TOOLBAR_TITLE = 1;

    public static float getSizeByKey(int key) {
        switch(key) {
            case(KEY_TOOLBAR_TITLE):
                return 20f;
        }

        //Unknown keys get the default body text size.
        return 14f;
    }

}
