/*
 * Holds string tokens for property names, the values of their TYPE parameter, parameter names,
 * encoding, charset, language and value-location values with their defaults, and three
 * one-character delimiters. Nothing here parses or validates; the class only names text that other
 * code compares against or writes out. Every field is a public static final String set from a
 * constant expression, so javac copies each value into every class that reads it, and changing a
 * value means recompiling those classes too. Several groups reuse the same text, so a token on its
 * own does not show which group it came from.
 */
package com.sap.mobile.lib.sdmparser;

/**
 * Every value is case-sensitive text: "n".equals(PROPERTY_SEMANTIC_NAME) is false, while
 * "n".equalsIgnoreCase(PROPERTY_SEMANTIC_NAME) is true.
 */
public class SDMSemantics
{
	/**
	 * Property name tokens. Many are abbreviations rather than the field name (N, FN, BDAY, ADR,
	 * TZ, GEO, REV), so search for the value, not the field name, when tracing input text.
	 */
	public static final String PROPERTY_SEMANTIC_NAME												= "N";
	public static final String PROPERTY_SEMANTIC_FORMATTED_NAME										= "FN";
	public static final String PROPERTY_SEMANTIC_NICKNAME											= "NICKNAME";
	public static final String PROPERTY_SEMANTIC_BIRTHDAY											= "BDAY";
	public static final String PROPERTY_SEMANTIC_ADDRESS											= "ADR";
	public static final String PROPERTY_SEMANTIC_LABEL												= "LABEL";
	public static final String PROPERTY_SEMANTIC_TEL												= "TEL";
	public static final String PROPERTY_SEMANTIC_EMAIL												= "EMAIL";
	public static final String PROPERTY_SEMANTIC_MAILER												= "MAILER";
	public static final String PROPERTY_SEMANTIC_TIMEZONE											= "TZ";
	public static final String PROPERTY_SEMANTIC_GEOLOCATION										= "GEO";
	public static final String PROPERTY_SEMANTIC_TITLE												= "TITLE";
	public static final String PROPERTY_SEMANTIC_ROLE												= "ROLE";
	public static final String PROPERTY_SEMANTIC_LOGO												= "LOGO";
	public static final String PROPERTY_SEMANTIC_AGENT												= "AGENT";
	public static final String PROPERTY_SEMANTIC_ORG												= "ORG";
	public static final String PROPERTY_SEMANTIC_NOTE												= "NOTE";
	public static final String PROPERTY_SEMANTIC_REVISION											= "REV";
	public static final String PROPERTY_SEMANTIC_SOUND												= "SOUND";
	public static final String PROPERTY_SEMANTIC_URL												= "URL";
	public static final String PROPERTY_SEMANTIC_UID												= "UID";
	public static final String PROPERTY_SEMANTIC_KEY												= "KEY";
	public static final String PROPERTY_SEMANTIC_PHOTO												= "PHOTO";
	public static final String PROPERTY_SEMANTIC_VERSION											= "VERSION";
	
	/**
	 * Values for the TYPE parameter of TEL. HOME and WORK here are the same text as
	 * PROPERTY_SEMANTIC_TYPE_HOME/WORK and the ADR HOME/WORK values, so any of these constants
	 * matches the same input.
	 */
	public static final String PROPERTY_SEMANTIC_TEL_TYPE_BBS										= "BBS";
	public static final String PROPERTY_SEMANTIC_TEL_TYPE_CAR                                       = "CAR";
    public static final String PROPERTY_SEMANTIC_TEL_TYPE_CELL                                      = "CELL";
    public static final String PROPERTY_SEMANTIC_TEL_TYPE_FAX                                       = "FAX";
    public static final String PROPERTY_SEMANTIC_TEL_TYPE_HOME                                      = "HOME";
    public static final String PROPERTY_SEMANTIC_TEL_TYPE_ISDN                                      = "ISDN";
    public static final String PROPERTY_SEMANTIC_TEL_TYPE_MODEM                                     = "MODEM";
    public static final String PROPERTY_SEMANTIC_TEL_TYPE_MSG                                       = "MSG";
    public static final String PROPERTY_SEMANTIC_TEL_TYPE_PAGER                                     = "PAGER";
    public static final String PROPERTY_SEMANTIC_TEL_TYPE_PREF                                      = "PREF";
    public static final String PROPERTY_SEMANTIC_TEL_TYPE_VIDEO                                     = "VIDEO";
    public static final String PROPERTY_SEMANTIC_TEL_TYPE_VOICE                                     = "VOICE";
    public static final String PROPERTY_SEMANTIC_TEL_TYPE_WORK                                      = "WORK";
    
    /**
     * These keep mixed case (AppleLink, ATTMail, eWorld, IBMMail, MCIMail) while the rest are
     * upper case, so an exact comparison of "APPLELINK" against
     * PROPERTY_SEMANTIC_EMAIL_TYPE_APPLELINK fails.
     */
    public static final String PROPERTY_SEMANTIC_EMAIL_TYPE_INTERNET                                = "INTERNET";
    public static final String PROPERTY_SEMANTIC_EMAIL_TYPE_AOL                                     = "AOL";
    public static final String PROPERTY_SEMANTIC_EMAIL_TYPE_APPLELINK                               = "AppleLink";
    public static final String PROPERTY_SEMANTIC_EMAIL_TYPE_ATTMAIL                                 = "ATTMail";
    public static final String PROPERTY_SEMANTIC_EMAIL_TYPE_CIS                                     = "CIS";
    public static final String PROPERTY_SEMANTIC_EMAIL_TYPE_EWORLD                                  = "eWorld";
    public static final String PROPERTY_SEMANTIC_EMAIL_TYPE_IBMMAIL                                 = "IBMMail";
    public static final String PROPERTY_SEMANTIC_EMAIL_TYPE_MCIMAIL                                 = "MCIMail";
    public static final String PROPERTY_SEMANTIC_EMAIL_TYPE_POWERSHARE                              = "POWERSHARE";
    public static final String PROPERTY_SEMANTIC_EMAIL_TYPE_PRODIGY                                 = "PRODIGY";
    public static final String PROPERTY_SEMANTIC_EMAIL_TYPE_TLX                                     = "TLX";
    public static final String PROPERTY_SEMANTIC_EMAIL_TYPE_X400                                    = "X400";
    
    /**
     * Generic HOME and WORK tokens; the TEL and ADR groups repeat the same two strings under their
     * own names.
     */
    public static final String PROPERTY_SEMANTIC_TYPE_HOME                                          = "HOME";
    public static final String PROPERTY_SEMANTIC_TYPE_WORK                                          = "WORK";
    
    
    /**
     * Image and video format tokens for PHOTO. The LOGO group below holds the same fifteen values
     * in the same order, so a value matched against one group also matches the other.
     */
    public static final String PROPERTY_SEMANTIC_PHOTO_TYPE_GIF                                     = "GIF";
    public static final String PROPERTY_SEMANTIC_PHOTO_TYPE_CGM                                     = "CGM";
    public static final String PROPERTY_SEMANTIC_PHOTO_TYPE_WMF                                     = "WMF";
    public static final String PROPERTY_SEMANTIC_PHOTO_TYPE_BMP                                     = "BMP";
    public static final String PROPERTY_SEMANTIC_PHOTO_TYPE_MET                                     = "MET";
    public static final String PROPERTY_SEMANTIC_PHOTO_TYPE_PDF                                     = "PDF";
    public static final String PROPERTY_SEMANTIC_PHOTO_TYPE_DIB                                     = "DIB";
    public static final String PROPERTY_SEMANTIC_PHOTO_TYPE_PICT                                    = "PICT";
    public static final String PROPERTY_SEMANTIC_PHOTO_TYPE_TIFF                                    = "TIFF";
    public static final String PROPERTY_SEMANTIC_PHOTO_TYPE_PS                                      = "PS";
    public static final String PROPERTY_SEMANTIC_PHOTO_TYPE_JPEG                                    = "JPEG";
    public static final String PROPERTY_SEMANTIC_PHOTO_TYPE_QTIME                                   = "QTIME";
    public static final String PROPERTY_SEMANTIC_PHOTO_TYPE_MPEG                                    = "MPEG";
    public static final String PROPERTY_SEMANTIC_PHOTO_TYPE_MPEG2                                   = "MPEG2";
    public static final String PROPERTY_SEMANTIC_PHOTO_TYPE_AVI                                     = "AVI";
    
    /**
     * Mirrors the PHOTO group value for value; editing one group without the other makes the two
     * sets diverge.
     */
    public static final String PROPERTY_SEMANTIC_LOGO_TYPE_GIF                                      = "GIF";
    public static final String PROPERTY_SEMANTIC_LOGO_TYPE_CGM                                      = "CGM";
    public static final String PROPERTY_SEMANTIC_LOGO_TYPE_WMF                                      = "WMF";
    public static final String PROPERTY_SEMANTIC_LOGO_TYPE_BMP                                      = "BMP";
    public static final String PROPERTY_SEMANTIC_LOGO_TYPE_MET                                      = "MET";
    public static final String PROPERTY_SEMANTIC_LOGO_TYPE_PDF                                      = "PDF";
    public static final String PROPERTY_SEMANTIC_LOGO_TYPE_DIB                                      = "DIB";
    public static final String PROPERTY_SEMANTIC_LOGO_TYPE_PICT                                     = "PICT";
    public static final String PROPERTY_SEMANTIC_LOGO_TYPE_TIFF                                     = "TIFF";
    public static final String PROPERTY_SEMANTIC_LOGO_TYPE_PS                                       = "PS";
    public static final String PROPERTY_SEMANTIC_LOGO_TYPE_JPEG                                     = "JPEG";
    public static final String PROPERTY_SEMANTIC_LOGO_TYPE_QTIME                                    = "QTIME";
    public static final String PROPERTY_SEMANTIC_LOGO_TYPE_MPEG                                     = "MPEG";
    public static final String PROPERTY_SEMANTIC_LOGO_TYPE_MPEG2                                    = "MPEG2";
    public static final String PROPERTY_SEMANTIC_LOGO_TYPE_AVI                                      = "AVI";
   
    /**
     * Only two KEY type tokens are defined here: X509 and PGP.
     */
    public static final String PROPERTY_SEMANTIC_KEY_TYPE_X509                                      = "X509";
    public static final String PROPERTY_SEMANTIC_KEY_TYPE_PGP                                       = "PGP";
    
    /**
     * SOUND type tokens; only AIFF, PCM and WAVE are defined here.
     */
    public static final String PROPERTY_SEMANTIC_SOUND_TYPE_AIFF                                    = "AIFF";
    public static final String PROPERTY_SEMANTIC_SOUND_TYPE_PCM                                     = "PCM";
    public static final String PROPERTY_SEMANTIC_SOUND_TYPE_WAVE                                    = "WAVE";
    
    /**
     * DOMESTIC and INTERNATIONAL are stored as the short tokens DOM and INTL. ADR also lists HOME
     * and WORK, which the LABEL group below does not.
     */
    public static final String PROPERTY_SEMANTIC_ADDRESS_TYPE_PARCEL                                = "PARCEL";
    public static final String PROPERTY_SEMANTIC_ADDRESS_TYPE_DOMESTIC                              = "DOM";
    public static final String PROPERTY_SEMANTIC_ADDRESS_TYPE_INTERNATIONAL                         = "INTL";
    public static final String PROPERTY_SEMANTIC_ADDRESS_TYPE_POSTAL                                = "POSTAL";
    public static final String PROPERTY_SEMANTIC_ADDRESS_TYPE_HOME                                  = "HOME";
    public static final String PROPERTY_SEMANTIC_ADDRESS_TYPE_WORK                                  = "WORK";
    
    /**
     * Same text as the first four ADR values, so PROPERTY_SEMANTIC_LABEL_TYPE_DOMESTIC equals
     * PROPERTY_SEMANTIC_ADDRESS_TYPE_DOMESTIC ("DOM").
     */
    public static final String PROPERTY_SEMANTIC_LABEL_TYPE_PARCEL                                  = "PARCEL";
    public static final String PROPERTY_SEMANTIC_LABEL_TYPE_DOMESTIC                                = "DOM";
    public static final String PROPERTY_SEMANTIC_LABEL_TYPE_INTERNATIONAL                           = "INTL";
    public static final String PROPERTY_SEMANTIC_LABEL_TYPE_POSTAL                                  = "POSTAL";
    

    /**
     * Parameter names. The values each one takes are the constants that follow, for example
     * ENCODING with 7BIT, 8BIT, BASE64 or QUOTED-PRINTABLE.
     */
    public static final String PROPERTY_PARAMETER_TYPE                                              = "TYPE";
    public static final String PROPERTY_PARAMETER_ENCODING                                          = "ENCODING";
    public static final String PROPERTY_PARAMETER_CHARSET                                           = "CHARSET";
    /**
     * The value is spelled "LANGUAGE", and matching uses this exact string, so a parameter spelled
     * any other way will not match this constant.
     */
    public static final String PROPERTY_PARAMETER_LANGUAGE                                          = "LANGUAGE";
    
    /**
     * QUOTED-PRINTABLE is a single token that contains a hyphen. 7BIT doubles as the encoding
     * default through PARAMETER_ENCODING_DEFAULT.
     */
    public static final String PARAMETER_ENCODING_7BIT                                              = "7BIT";
    public static final String PARAMETER_ENCODING_8BIT                                              = "8BIT";
    public static final String PARAMETER_ENCODING_BASE64                                            = "BASE64";
    public static final String PARAMETER_ENCODING_QUOTED_PRINTABLE                                  = "QUOTED-PRINTABLE";
    
    /**
     * Default for the CHARSET parameter.
     */
    public static final String PARAMETER_CHARSET_DEFAULT                                            = "ASCII";
    
    /**
     * Default for the LANGUAGE parameter; it mixes a lower-case language part with an upper-case
     * region part, so case-sensitive matching needs exactly "en-US".
     */
    public static final String PARAMETER_LANGUAGE_DEFAULT                                           = "en-US";
    
    
    /**
     * Name of the parameter that says where a value lives. Its defined values are CONTENT-ID and
     * URL, and its default, INLINE, is declared separately at PARAMETER_VALUELOCATION_DEFAULT.
     */
    public static final String PROPERTY_PARAMETER_VALUELOCATION										= "VALUE";
    
    public static final String PARAMETER_VALUELOCATION_CONTENT_ID									= "CONTENT-ID";
    /**
     * Same text as PROPERTY_SEMANTIC_URL, so the string "URL" alone does not tell a URL property
     * from a URL value location.
     */
    public static final String PARAMETER_VALUELOCATION_URL											= "URL";
    
    
    /**
     * Declared by reference to PARAMETER_ENCODING_7BIT, so it is "7BIT" and follows any change to
     * that constant. It is still a constant expression, so readers get the value inlined like the
     * others.
     */
    public static final String PARAMETER_ENCODING_DEFAULT                                           = PARAMETER_ENCODING_7BIT;
    
    /**
     * Default location "INLINE", which is not one of the two PARAMETER_VALUELOCATION_ values
     * above.
     */
    public static final String PARAMETER_VALUELOCATION_DEFAULT										= "INLINE";
    
    
    /**
     * The only lower-case property token here; with exact matching, "ACTION" does not equal it.
     */
    public static final String	PROPERTY_SEMANTIC_SAP_EXTENSION_ACTION                              = "action";
    
    /**
     * Each delimiter is a one-character string. String.split takes a regular expression, where "."
     * matches any character and must be quoted (for example with Pattern.quote), while ":" and ";"
     * match literally.
     */
    public static final String DELIMITER_VALUE                                                      = ":";
    public static final String DELIMITER_GROUPING                                                   = ".";
    public static final String DELIMITER_PARAMETER                                                  = ";";
}
