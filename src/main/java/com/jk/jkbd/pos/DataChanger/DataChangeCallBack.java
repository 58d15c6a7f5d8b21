/*
 * Callback that receives a Constant event type with an untyped payload object.
 */
package com.jk.jkbd.pos.DataChanger;

public interface DataChangeCallBack {

    void  change(Constant mConstand,Object object);


}
