package com.selvovik.okbang;

/**
 * Working With AndroidManifest Conveniently
 * <p/>
 * AndroidManifest 标签常量，使用方法：
 * import com.selvovik.okbang.Manifest;
 * <p/>
 * Manifest.permission.JPUSH_MESSAGE
 * <Manifest.permission
 * android:name="${applicationId}.permission.JPUSH_MESSAGE"
 * android:protectionLevel="signature" />
 */
public final class Manifest {

    /**
     * Used as the broadcast permission when ChatActivity registers its push receiver, limiting who
     * can deliver messages.
     */
    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.selvovik.okbang.permission.JPUSH_MESSAGE";
    }

}
