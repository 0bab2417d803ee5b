package com.zaldalor.mylibrary.util.ad;

public class AdConfigUtil {
    /** The time, in milliseconds, that the lifecycle log reports beside the time spent away. */
    public static long adTime;
}
