package prefs;

import app.util.ResourceUtils;

/** The ads code's name for ResourceUtils. */
public final class Strings extends ResourceUtils {
}
