package de.lorvara.app;

import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public final class AppUtils {

    /** Date and time of a post or match; callers append " Uhr". */
    public static final DateTimeFormatter printFormatter = DateTimeFormat.forPattern("dd.MM.yyyy, HH:mm");

    private AppUtils() {
    }
}
