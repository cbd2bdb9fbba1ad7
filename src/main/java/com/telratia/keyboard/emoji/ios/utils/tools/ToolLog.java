/*
 * Writes one debug log entry under the tag ToolLog, with each message on its own line aligned
 * under a "prefix::" header.
 */
package com.telratia.keyboard.emoji.ios.utils.tools;

import android.util.Log;

public class ToolLog {
    public static final String TAG = "ToolLog";
    public static final void log(String prefix, String...messages){
        String prefixString = null;
        if(prefix==null){
            // A null prefix leaves just "::", so the padding below is empty.
            prefixString = "::";
        } else {
            prefixString = prefix+"::";
        }
        int length = prefixString.length();
        StringBuffer paddingBuffer = new StringBuffer();
        // Padding is the prefix length minus the two colons, so later "::" markers line up. Prefix
        // "Net" with messages "a" and "b" logs "Net::a" and then "   ::b".
        for (int i = 0; i < length-2; i++) {
            paddingBuffer.append(" ");
        }
        StringBuffer messageBuffer  = new StringBuffer();
        messageBuffer.append(prefixString);
        if(messages!=null){
            for (int i = 0; i < messages.length; i++) {
                String message = messages[i];
                messageBuffer.append(message);
                if(i!=messages.length-1){
                    messageBuffer.append("\n");
                    messageBuffer.append(paddingBuffer.toString());
                    messageBuffer.append("::");
                }
                
            }
        }
        Log.d(TAG, messageBuffer.toString());
    }
}
