/*
 * Stand-in for HMS Scan Kit's HmsScanAnalyzerOptions (com.huawei.hms.ml.scan), the camera scanner
 * that is not rebuilt here: the default options, built with Creator().create().
 */
package com.huawei.hms.ml.scan

class HmsScanAnalyzerOptions private constructor() {

    class Creator {
        fun create() = HmsScanAnalyzerOptions()
    }
}
