/*
 * Base for the native managers, holding the context and activity that init stores for subclasses.
 */
package com.MeldaVio.thewar;

import android.app.Activity;
import android.content.Context;

public abstract class NativeInterClass {

    protected Context mContext;
    protected Activity mActivity;


    public void init(Context context, Activity activity) {
        this.mContext = context;
        this.mActivity = activity;
    }



}
