/*
 * Reads the country of the device's current default locale, which may be empty.
 */
package region

import java.util.Locale

object CountryCodeProvider {
    fun countryCode(): String = Locale.getDefault().country
}
