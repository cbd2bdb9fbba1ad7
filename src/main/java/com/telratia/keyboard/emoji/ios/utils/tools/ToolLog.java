package com.telratia.keyboard.emoji.ios.utils.tools;

import android.util.Log;

public class ToolLog {
    public static final String TAG = "ToolLog";
    public static final void log(String prefix, String...messages){
        String mprofixString = null;
        if(prefix==null){
            mprofixString = "::";
        } else {
            mprofixString = prefix+"::";
        }
        // Padding is the prefix length without "::", so later lines align: prefix "Net" with "a",
        // "b" logs "Net::a\n   ::b".
        int length = mprofixString.length();
        StringBuffer profixSBuffer = new StringBuffer();
        for (int i = 0; i < length-2; i++) {
            profixSBuffer.append(" ");
        }
        StringBuffer messageBuffer  = new StringBuffer();
        messageBuffer.append(mprofixString);
        // A null array logs only the prefix; a null element appends "null".
        if(messages!=null){
            for (int i = 0; i < messages.length; i++) {
                String message = messages[i];
                messageBuffer.append(message);
                if(i!=messages.length-1){
                    messageBuffer.append("\n");
                    messageBuffer.append(profixSBuffer.toString());
                    messageBuffer.append("::");
                }
                
            }
        }
        Log.d(TAG, messageBuffer.toString());
    }
}
