package com.gallera.stream;

public final class BuildConfig {
  public static final boolean DEBUG = false;

  public static final String APPLICATION_ID = "com.example.streamplayer";

  public static final String BUILD_TYPE = "release";

  public static final int VERSION_CODE = 27;

  public static final String VERSION_NAME = "1.1.23";

  public static final String APP_DISPLAY_NAME = "Stream Player";

  public static final String APP_ORIGIN = "app://stream-player";

  public static final String FUSION_BASE_URL = "https://fusion.example";

  public static final String FUSION_APP_KEY = "YOUR_FUSION_APP_KEY";

  public static final String GOOGLE_CLIENT_ID = "";

  public static final String GOOGLE_CLIENT_SECRET = "";

  public static final String OMDB_KEY = "";

  public static final String SOURCE_URL = "";

  public static final String TMDB_KEY = "";

  public static final String TRAKT_CLIENT_ID = "";

  public static final String TRAKT_REDIRECT_URI = "";

  public static final String USER_AGENT = "StreamPlayer";
}
