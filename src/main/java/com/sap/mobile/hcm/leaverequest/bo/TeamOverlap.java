/*
 * Represents a combined team overlap row for one period. The constructor copies only the start and
 * end dates from the given entry and takes a localized label as the row's name.
 * mergeAttendanceStats is then called once per entry to fold each attendance status string,
 * position by position, into one merged string. Until the first merge, getAttendanceStatus returns
 * null, since the constructor does not merge its argument.
 */
package com.sap.mobile.hcm.leaverequest.bo;

import com.sap.mobile.hcm.leaverequest.R;
import com.sap.mobile.meps.core.AppContext;

public class TeamOverlap extends TeamCalendar
{

    /**
     * mAttendanceStatus holds the merged result, and mAttendanceBuilder is the buffer it is built
     * in.
     */
    private String mAttendanceStatus;
    private StringBuilder mAttendanceBuilder;
    private String mLabel; 

    public TeamOverlap(TeamCalendar clone)
    {
        mLabel = AppContext.getAppContext().getString(R.string.teamcalendar_teamoverlap_text);
        
        // Only the two date properties are copied, with "" when one is missing. Employee fields
        // stay unset.
        setPropAsString(TeamCalendar.START_DATE, clone.getPropAsString(START_DATE, ""));
        setPropAsString(TeamCalendar.END_DATE, clone.getPropAsString(END_DATE, ""));
    }
    
    public void mergeAttendanceStats(TeamCalendar calendarEntry)
    {
        String status = calendarEntry.getAttendanceStatus();
        // The first merged entry seeds both fields. The loop below then rewrites the same
        // characters, which changes nothing.
        if (mAttendanceBuilder == null)
        {
            mAttendanceBuilder = new StringBuilder(status);
            mAttendanceStatus = status;
        }
        // A status whose length differs from the merged string is ignored completely.
        if (mAttendanceStatus.length() == status.length())
        {
            char value;
            for (int i = 0; i < mAttendanceStatus.length(); i++)
            {
                value = status.charAt(i);
                // '0', '1' and '3' always overwrite; '4' overwrites only when the current
                // character is neither '1' nor '0'; any other character leaves the position as it
                // is. For example, merging "0441" into "4310" gives "0411".
                switch (value)
                {
                    case '0':
                        mAttendanceBuilder.setCharAt(i, value);
                        break;                        
                    case '3':
                    case '1':
                        mAttendanceBuilder.setCharAt(i, value);
                        break;
                    case '4':
                        if (mAttendanceBuilder.charAt(i) != '1' && mAttendanceBuilder.charAt(i) != '0')
                        {
                            mAttendanceBuilder.setCharAt(i, value);
                        }
                        break;
                    
                }
            }
            mAttendanceStatus = mAttendanceBuilder.toString();
        }
    }

    @Override
    public String getAttendanceStatus()
    {
        return mAttendanceStatus;
    }

    @Override
    public String getEmployeeFormatedName()
    {
        return mLabel;
    }
    

}
