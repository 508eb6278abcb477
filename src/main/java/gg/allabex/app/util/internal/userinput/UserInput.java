package gg.allabex.app.util.internal.userinput;

/**
 * One input a person gave through an app://userinput link: the user input handler id (uihId) on
 * the server and up to five arguments ("" when unset).
 */
public class UserInput {

    private int uihId;
    private String arg1;
    private String arg2;
    private String arg3;
    private String arg4;
    private String arg5;

    public UserInput(int uihId, String arg1, String arg2, String arg3, String arg4, String arg5) {
        this.uihId = uihId;
        this.arg1 = arg1;
        this.arg2 = arg2;
        this.arg3 = arg3;
        this.arg4 = arg4;
        this.arg5 = arg5;
    }

    public int getUihId() {
        return uihId;
    }

    public String getArg1() {
        return arg1;
    }

    public String getArg2() {
        return arg2;
    }

    public String getArg3() {
        return arg3;
    }

    public String getArg4() {
        return arg4;
    }

    public String getArg5() {
        return arg5;
    }
}
