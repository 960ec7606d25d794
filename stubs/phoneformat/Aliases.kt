// phoneformat.* = libphonenumber's formatter (renamed package).
package phoneformat

typealias AsYouTypeFormatter = com.google.i18n.phonenumbers.AsYouTypeFormatter
