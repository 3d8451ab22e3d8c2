package com.ralritec.hzdy2;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.ralritec.hzdy2";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "Tencent";
  public static final int VERSION_CODE = 19;
  public static final String VERSION_NAME = "Medical_V1.0.1.9";
  public static final String API_HOST = "https://www.medical-service.example:8093/";
}
