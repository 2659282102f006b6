package com.soldatec.android.streaming.helpers;

public abstract class LogHelper {
    /**
     * Builds output like "[Foo.bar:12 ? Baz.qux:40 ]", listing at most seven of the app's own
     * frames.
     */
    public static String getCompactStackTrace(){
        StringBuilder b = new StringBuilder();
        b.append("[");
        StackTraceElement[] stack = Thread.currentThread().getStackTrace();
        // Start at the caller's frame and list at most seven own frames
        for(int i=3, max=6;i<stack.length && max>=0;i++){
            String cn = stack[i].getClassName();
            if(cn == null) continue;
            // Frames from other packages print "?" and don't use up the limit.
            if(!cn.contains("soldatec")){
                b.append("? ");
                continue;
            }
            b.append(cn.substring(cn.lastIndexOf('.')+1));
            b.append(".");
            b.append(stack[i].getMethodName());
            b.append(":");
            b.append(stack[i].getLineNumber());
            b.append(" ");
            max--;
        }
        b.append("]");
        return b.toString();
    }
}
