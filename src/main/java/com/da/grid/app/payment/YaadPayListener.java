/*
 * Callbacks reporting a YaadPay success with its parameters, a load failure, or a save error.
 */
package com.da.grid.app.payment;

import java.util.HashMap;

public interface YaadPayListener {

    void yaadPaySuccess(HashMap<String, String> paramsMap);

    void yaadPayLoadFailed();

    void yaadPaySaveFailedWithError(String error);

}
