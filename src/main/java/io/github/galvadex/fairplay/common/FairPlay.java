/*
 * Holds the version string the fairplay command reports and the logger named fairplay.
 */
package io.github.galvadex.fairplay.common;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FairPlay {
    public static final String VERSION = "1.0.0";
    public static final Logger LOGGER = LoggerFactory.getLogger("fairplay");
}
