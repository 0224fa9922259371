/*
 * Represents one team member's calendar entry: employee identity, start and end dates, an
 * attendance status string and manager and own-team flags, all read from the stored item.
 * getStartDate and getEndDate return a new calendar on each call, and a missing date reads as the
 * current moment. The selection dates and the visibility flag are plain public fields kept in
 * memory rather than item properties. The raw employee name is the display text, and
 * getEmployeeFormatedName offers an abbreviated form.
 */
package com.sap.mobile.hcm.leaverequest.bo;

import com.sap.mobile.meps.core.data.entities.DataCollectionItem;
import com.sap.mobile.meps.core.dialogs.IDisplayableItem;

import java.util.Date;
import java.util.GregorianCalendar;

/**
 * Represents an TeamCalendar
 */
public class TeamCalendar extends DataCollectionItem implements Cloneable, IDisplayableItem
{

    /**
     * TeamCalendar Collection ID
     */
    public static final String COLLECTION_ID        = "TeamCalendarCollection";    

    /**
     * Public so that TeamOverlap can copy these two properties from another entry.
     */
    public static final String START_DATE = "StartDate";
    public static final String END_DATE   = "EndDate";
    
    protected static final String EMPLOYEE_NUMBER = "EmployeeNumber";
    protected static final String EMPLOYEE_NAME = "EmployeeName";
    protected static final String EMPLOYEE_LAST_NAME = "LastName";
    protected static final String EMPLOYEE_FIRST_NAME = "FirstName";
    protected static final String ATTENDANCE_STATUS = "AttendanceStatus";
    protected static final String IS_OWN_TEAM = "IsOwnTeam";
    protected static final String IS_MANAGER = "IsManager";    
    
    /**
     * Plain fields, not item properties; callers set them, and nothing in this class reads them.
     */
    public GregorianCalendar selectionStartDate;
    public GregorianCalendar selectionEndDate;
    
    /**
     * Starts as true for every new entry.
     */
    public boolean isVisible = true;

    public String getEmployeeNumber()
    {
        return getPropAsString(EMPLOYEE_NUMBER, null);
    }
    
    public GregorianCalendar getStartDate()
    {
        GregorianCalendar resultCalendar = new GregorianCalendar();
        // A missing start date falls back to new Date(), so it reads as the moment of the call.
        resultCalendar.setTime(getPropAsDate(START_DATE, new Date()));    
        return resultCalendar;
    }
    
    public GregorianCalendar getEndDate()
    {
        GregorianCalendar resultCalendar = new GregorianCalendar();
        resultCalendar.setTime(getPropAsDate(END_DATE, new Date()));
        return resultCalendar;
    }
    
    public String getEmployeeName()
    {
        return getPropAsString(EMPLOYEE_NAME, null);
    }
    
    public String getEmployeeFormatedName()
    {
        return createEmployeeNameToDisplay(getEmployeeFirstName(), getEmployeeLastName());
    }
    
    public String getEmployeeFirstName()
    {
        return getPropAsString(EMPLOYEE_FIRST_NAME, null);
    }
    
    public String getEmployeeLastName()
    {
        return getPropAsString(EMPLOYEE_LAST_NAME, null);
    }
    
    public String getAttendanceStatus()
    {
        return getPropAsString(ATTENDANCE_STATUS, null);
    }
    
    public boolean getIsManager()
    {
        // Boolean.parseBoolean yields true only for "true" in any case, so a missing flag reads as
        // false.
        return Boolean.parseBoolean(getPropAsString(IS_MANAGER, null));
    }
    
    public boolean getIsOwnTeam()
    {
        return Boolean.parseBoolean(getPropAsString(IS_OWN_TEAM, null));       
    }
    
    /**
     * Yields "F. Last" when both names exist, whichever exists alone, or null when neither does.
     * An empty first name yields the last name alone.
     */
    private String createEmployeeNameToDisplay(String firstName, String lastName)
    {
        String displayedName = lastName;
        
        if (firstName != null)
        {
            if (lastName == null)
            {
                displayedName = firstName;
            }
            else if (firstName.length() > 0)
            {
                displayedName = firstName.substring(0, 1) + ". " + lastName;
            }
        }
        
        return displayedName;
    }

    @Override
    public String getDisplayText()
    {
        // The list text is the stored full name, not the abbreviated form.
        return getEmployeeName();
    }
 
}
