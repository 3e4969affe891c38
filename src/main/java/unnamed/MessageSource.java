/*
 * Formats messages for a locale from a numeric code, an alternate key and arguments, and holds a
 * current locale.
 */
package unnamed;

import java.util.Locale;

/**
 * A source of formatted messages, looked up by message code.
 */
public interface MessageSource
{
  String formatMessage(Locale locale, int code, int alt_key, Object arguments[]);

  Locale getLocale();

  void setLocale(Locale locale);
}
