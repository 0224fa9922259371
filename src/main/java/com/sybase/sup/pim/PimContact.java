/*
 * Holds one contact as a plain bean of independent String fields, each with a getter and setter.
 * Nothing is computed or checked: every field starts null, a setter stores the reference given,
 * null or empty included, and a getter returns what was stored last. Besides the two keys there
 * are name and job fields, three e-mail slots, fax and four phones, two postal addresses and
 * notes.
 */
package com.sybase.sup.pim;

/**
 * A PIM contact item. The local key is the device's id for the contact (null for a contact not
 * yet saved); the surrogate key is the application's own id for it.
 */
public class PimContact
{
    /**
     * Null until a device id is recorded through setLocalKey.
     */
    private String m_sLocalKey;
    /**
     * Kept apart from the local key, so a contact can carry the application's id before it has a
     * device id.
     */
    private String m_sSurrogateKey;
    /**
     * Title, first and last name are stored apart and never joined here; building a display name
     * is up to callers.
     */
    private String m_sNameTitle;
    private String m_sFirstName;
    private String m_sLastName;
    private String m_sCompanyName;
    private String m_sJobTitle;
    /**
     * Three e-mail slots, work, home and other; setting one never touches the others.
     */
    private String m_sWorkEmail;
    private String m_sHomeEmail;
    private String m_sOtherEmail;
    /**
     * Only a work fax exists; the four phone fields cover work, home, other and mobile.
     */
    private String m_sWorkFax;
    private String m_sWorkPhone;
    private String m_sHomePhone;
    private String m_sOtherPhone;
    private String m_sMobilePhone;
    /**
     * The work address is split into five fields, address line, city, region, postal code and
     * country; the home address below uses the same split.
     */
    private String m_sWorkAddress;
    private String m_sWorkCity;
    private String m_sWorkRegion;
    private String m_sWorkPostalCode;
    private String m_sWorkCountry;
    private String m_sHomeAddress;
    private String m_sHomeCity;
    private String m_sHomeRegion;
    private String m_sHomePostalCode;
    private String m_sHomeCountry;
    /**
     * Free text; no length limit is applied here.
     */
    private String m_sNotes;

    public String getLocalKey()
    {
        return m_sLocalKey;
    }

    public void setLocalKey(String sLocalKey)
    {
        m_sLocalKey = sLocalKey;
    }

    public String getSurrogateKey()
    {
        return m_sSurrogateKey;
    }

    public void setSurrogateKey(String sSurrogateKey)
    {
        m_sSurrogateKey = sSurrogateKey;
    }

    public String getNameTitle()
    {
        return m_sNameTitle;
    }

    public void setNameTitle(String sNameTitle)
    {
        m_sNameTitle = sNameTitle;
    }

    public String getFirstName()
    {
        return m_sFirstName;
    }

    public void setFirstName(String sFirstName)
    {
        m_sFirstName = sFirstName;
    }

    public String getLastName()
    {
        return m_sLastName;
    }

    public void setLastName(String sLastName)
    {
        m_sLastName = sLastName;
    }

    public String getCompanyName()
    {
        return m_sCompanyName;
    }

    public void setCompanyName(String sCompanyName)
    {
        m_sCompanyName = sCompanyName;
    }

    public String getJobTitle()
    {
        return m_sJobTitle;
    }

    public void setJobTitle(String sJobTitle)
    {
        m_sJobTitle = sJobTitle;
    }

    public String getWorkEmail()
    {
        return m_sWorkEmail;
    }

    public void setWorkEmail(String sWorkEmail)
    {
        m_sWorkEmail = sWorkEmail;
    }

    public String getHomeEmail()
    {
        return m_sHomeEmail;
    }

    public void setHomeEmail(String sHomeEmail)
    {
        m_sHomeEmail = sHomeEmail;
    }

    public String getOtherEmail()
    {
        return m_sOtherEmail;
    }

    public void setOtherEmail(String sOtherEmail)
    {
        m_sOtherEmail = sOtherEmail;
    }

    public String getWorkFax()
    {
        return m_sWorkFax;
    }

    public void setWorkFax(String sWorkFax)
    {
        m_sWorkFax = sWorkFax;
    }

    public String getWorkPhone()
    {
        return m_sWorkPhone;
    }

    public void setWorkPhone(String sWorkPhone)
    {
        m_sWorkPhone = sWorkPhone;
    }

    public String getHomePhone()
    {
        return m_sHomePhone;
    }

    public void setHomePhone(String sHomePhone)
    {
        m_sHomePhone = sHomePhone;
    }

    public String getOtherPhone()
    {
        return m_sOtherPhone;
    }

    public void setOtherPhone(String sOtherPhone)
    {
        m_sOtherPhone = sOtherPhone;
    }

    public String getMobilePhone()
    {
        return m_sMobilePhone;
    }

    public void setMobilePhone(String sMobilePhone)
    {
        m_sMobilePhone = sMobilePhone;
    }

    public String getWorkAddress()
    {
        return m_sWorkAddress;
    }

    public void setWorkAddress(String sWorkAddress)
    {
        m_sWorkAddress = sWorkAddress;
    }

    public String getWorkCity()
    {
        return m_sWorkCity;
    }

    public void setWorkCity(String sWorkCity)
    {
        m_sWorkCity = sWorkCity;
    }

    public String getWorkRegion()
    {
        return m_sWorkRegion;
    }

    public void setWorkRegion(String sWorkRegion)
    {
        m_sWorkRegion = sWorkRegion;
    }

    public String getWorkPostalCode()
    {
        return m_sWorkPostalCode;
    }

    public void setWorkPostalCode(String sWorkPostalCode)
    {
        m_sWorkPostalCode = sWorkPostalCode;
    }

    public String getWorkCountry()
    {
        return m_sWorkCountry;
    }

    public void setWorkCountry(String sWorkCountry)
    {
        m_sWorkCountry = sWorkCountry;
    }

    public String getHomeAddress()
    {
        return m_sHomeAddress;
    }

    public void setHomeAddress(String sHomeAddress)
    {
        m_sHomeAddress = sHomeAddress;
    }

    public String getHomeCity()
    {
        return m_sHomeCity;
    }

    public void setHomeCity(String sHomeCity)
    {
        m_sHomeCity = sHomeCity;
    }

    public String getHomeRegion()
    {
        return m_sHomeRegion;
    }

    public void setHomeRegion(String sHomeRegion)
    {
        m_sHomeRegion = sHomeRegion;
    }

    public String getHomePostalCode()
    {
        return m_sHomePostalCode;
    }

    public void setHomePostalCode(String sHomePostalCode)
    {
        m_sHomePostalCode = sHomePostalCode;
    }

    public String getHomeCountry()
    {
        return m_sHomeCountry;
    }

    public void setHomeCountry(String sHomeCountry)
    {
        m_sHomeCountry = sHomeCountry;
    }

    public String getNotes()
    {
        return m_sNotes;
    }

    public void setNotes(String sNotes)
    {
        m_sNotes = sNotes;
    }
}
