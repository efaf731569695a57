/*
 * Loads a native library once, when this object is first used, and exposes native functions whose
 * first parameter is always an arbitrary object.
 */
package com.wc.mycode

object JniUtils {

    init {
        // Runs before any external call below, because the object initializes first.
        System.loadLibrary("wccode-lib")
    }


    external fun encryptData(obj: Any, data1 : ByteArray, data2 : ByteArray): ByteArray

    external fun encryptData2(obj: Any, data1 : ByteArray, data2 : ByteArray): ByteArray

    external fun encryptToken(obj: Any, data : ByteArray, millis : String, random: String,url:String): String

    external fun decodeByRSAPrivateKey(obj: Any,data:ByteArray):ByteArray
    external fun encryptByRSAPublicKey(obj: Any,data:ByteArray):ByteArray

}
