package com.evsafen.ui.vo;

public class JieMessage {

    /**
     * Both default to "", so neither is null before it is filled.
     */
    public String title = "";
    public String data = "";
    /**
     * Identifies the message; looked up by name through reflection.
     */
    public String time = "";
}
