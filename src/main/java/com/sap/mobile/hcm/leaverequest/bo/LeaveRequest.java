/*
 * Wraps one stored item of the leave request collection and turns its string-keyed properties into
 * typed values: numbers, flags, and date-times split into separate date and time properties that
 * Converter.parseDateTime joins again. Alongside the stored absence type and approver code and
 * name properties, it keeps cached AbsenceType and Approver objects, and only their setters keep
 * the two in step. In offline mode the constructor gives the item a locally generated id. It also
 * supplies the row texts and icons for a checkable group list, where a cancellation request (type
 * "3" whose leave key is only zeros and spaces) shows a cancellation label in place of a date
 * range.
 */
package com.sap.mobile.hcm.leaverequest.bo;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.sap.mobile.hcm.leaverequest.R;
import com.sap.mobile.meps.core.AppContext;
import com.sap.mobile.meps.core.adapters.CheckableGroupAdapter;
import com.sap.mobile.meps.core.data.EntityDescriptor;
import com.sap.mobile.meps.core.data.entities.DataCollectionItem;
import com.sap.mobile.meps.core.util.Converter;
import com.sap.mobile.meps.core.util.DateAndTime;

import java.text.DateFormat;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

/**
 * Represents an LeaveRequest
 */
public class LeaveRequest extends DataCollectionItem implements Cloneable, CheckableGroupAdapter.ICheckableGroupListItem
{

    /**
     * LeaveRequest Collection ID
     */
    public static final String COLLECTION_ID                 = "LeaveRequestCollection";
    // <editor-fold defaultstate="collapsed" desc="Properties">

    public static final String LEAVEREQUEST_STATUS_SENT              = "SENT";
    public static final String LEAVEREQUEST_STATUS_CANCELED_LEAVE    = "CANCELED";
    public static final String LEAVEREQUEST_STATUS_CHANGED_LEAVE    = "CHANGED";

    /**
     * Values of the LeaveRequestType property: "3" drives the cancellation label and
     * isCancelation, and "2" or "3" drives the changed label in getMiddleRightLabelText.
     */
    public static final String LEAVEREQUEST_TYPE_LEAVE = "0";
    public static final String LEAVEREQUEST_TYPE_LEAVE_UPDATED = "2";
    public static final String LEAVEREQUEST_TYPE_LEAVE_CANCELED = "3";
    


    /**
     * Keys of the underlying item's properties; every getter and setter reads or writes the item
     * by these names, so renaming one changes which stored property is used.
     */
    private static final String REQUEST_ID                = "RequestID";
    private static final String EMPLOYEE_ID               = "EmployeeID";
    private static final String APPROVER_EMPLOYEE_ID      = "ApproverEmployeeID";
    private static final String APPROVER_EMPLOYEE_NAME    = "ApproverEmployeeName";
    private static final String ABSENCE_TYPE_CODE         = "AbsenceTypeCode";
    private static final String ABSENCE_TYPE_NAME         = "AbsenceTypeName";
    public static final String START_DATE                = "StartDate";
    private static final String START_TIME                = "StartTime";
    private static final String END_DATE                  = "EndDate";
    private static final String END_TIME                  = "EndTime";
    private static final String FIRST_SUBMISSION_DATE     = "FirstSubmissionDate";
    private static final String FIRST_SUBMISSION_TIME     = "FirstSubmissionTime";
    private static final String LAST_CHANGE_DATE          = "LastChangeDate";
    private static final String LAST_CHANGE_TIME          = "LastChangeTime";
    private static final String WORKING_DAYS_DURATION     = "WorkingDaysDuration";
    private static final String WORKING_HOURS_DURATION    = "WorkingHoursDuration";
    private static final String NOTES                     = "Notes";
    private static final String STATUS_CODE               = "StatusCode";
    private static final String STATUS_NAME               = "StatusName";
    private static final String ACTION_CODE               = "ActionCode";
    private static final String ACTION_MODIFY_IND         = "ActionModifyInd";
    private static final String ACTION_DELETE_IND         = "ActionDeleteInd";
    private static final String PROCESS_CHECK_ONLY_IND    = "ProcessCheckOnlyInd";
    private static final String ADDITIONAL_FIELDS         = "additionalFields";
    private static final String LEAVE_KEY                 = "LeaveKey";
    private static final String LEAVE_REQUEST_TYPE        = "LeaveRequestType";

    /**
     * These cached objects are not stored in the item. They are set only through setApprover and
     * setAbsenceType, which also write the matching code and name properties.
     */
    private Approver            mApprover;
    private AbsenceType         mAbsenceType;

    // </editor-fold>

    public LeaveRequest()
    {
        // Creates an empty item bound to the leave request collection.
        super(COLLECTION_ID);
        if (AppContext.offlineMode) {
            // Offline, the item gets a locally generated 28-character key right away instead of
            // waiting for one to be assigned.
            getItem().putId(generateUniqueID()); // need to create the ID ourselves in offline mode
        }
    }

    public LeaveRequest(LeaveRequest source)
    {
        // The item data comes from the source. The two setters then rebuild the cached objects and
        // rewrite their code and name properties from the source's cached objects. If the source
        // has no absence type, one is rebuilt from the stored code.
        super(source);
        this.setAbsenceType(source.getAbsenceType());
        this.setApprover(source.getApprover());
    }

    // -------------------------------------------------------------------------
    // create offline key
    // -------------------------------------------------------------------------
    private static synchronized String generateUniqueID()
    {
        // Builds a key from the current time in hexadecimal followed by a random long in decimal.
        // Being static synchronized, concurrent calls run one at a time.
        StringBuffer offlineKeyBuffer = new StringBuffer(24);
        String timeString = Long.toString(System.currentTimeMillis(), 16);
        String randomId = Long.toString((new Random()).nextLong());
        offlineKeyBuffer.append(timeString).append(randomId);

        // Appends more random longs until there are at least 24 characters, so that the cut to 24
        // below always has enough.
        while (offlineKeyBuffer.length() < 24) {
            offlineKeyBuffer.append(Long.toString((new Random()).nextLong()));
        }

        offlineKeyBuffer.setLength(24);
        // Each insert shifts the later positions, so the dashes land after 8, 4, 4 and 4 original
        // characters. This gives an 8-4-4-4-4 layout of 28 characters.
        offlineKeyBuffer.insert(8, '-').insert(13, '-').insert(18, '-').insert(23, '-');

        return offlineKeyBuffer.toString();

    }

    // <editor-fold defaultstate="collapsed" desc="Getters">
    //

    public String getCollectionItemId()
    {
        // Both this method and getAtomID return the same base item id.
        return getItemId();
    }

    public String getRequestID()
    {
        return getPropAsString(REQUEST_ID, null);
    }

    public String getEmployeeID()
    {
        return getPropAsString(EMPLOYEE_ID, null);
    }

    public String getNotes()
    {
        return getPropAsString(NOTES, null);
    }

    public void setNotes(String notes)
    {
        setPropAsString(NOTES, notes);
    }

    public String getLeaveKey()
    {
        return getPropAsString(LEAVE_KEY, null);
    }

    public void setLeaveKey(String leaveKey)
    {
        setPropAsString(LEAVE_KEY, leaveKey);
    }

    public String getLeaveRequestType()
    {
        return getPropAsString(LEAVE_REQUEST_TYPE, null);
    }

    public int getActionCode()
    {
        return getPropAsInt(ACTION_CODE, 0);
    }

    public void setActionCode(int actionCode)
    {
        setPropAsInt(ACTION_CODE, actionCode);
    }

    public String getStatusCode()
    {
        return getPropAsString(STATUS_CODE, null);
    }

    public void setStatusCode(String statusCode)
    {
        setPropAsString(STATUS_CODE, statusCode);
    }

    public String getStatusName()
    {
        return getPropAsString(STATUS_NAME, null);
    }

    public void setStatusName(String statusName)
    {
        setPropAsString(STATUS_NAME, statusName);
    }


    public GregorianCalendar getStartDateTime()
    {
        // Start date and start time are stored as two properties and combined into one calendar
        // here.
        return Converter.parseDateTime(getPropAsString(START_DATE, null), getPropAsString(START_TIME, null));
    }

    public void setStartDateTime(GregorianCalendar startDate)
    {
        setDateAndTimeProperties(START_DATE, START_TIME, startDate);
    }

    public GregorianCalendar getEndDateTime()
    {
        return Converter.parseDateTime(getPropAsString(END_DATE, null), getPropAsString(END_TIME, null));
    }

    public void setEndDateTime(GregorianCalendar endDate)
    {
        setDateAndTimeProperties(END_DATE, END_TIME, endDate);
    }

    public GregorianCalendar getFirstSubmissionDateTime()
    {
        return Converter.parseDateTime(getPropAsString(FIRST_SUBMISSION_DATE, null), getPropAsString(FIRST_SUBMISSION_TIME, null));
    }

    /**
     * Stamps the first submission date and time with the current moment; it takes no argument.
     */
    public void setFirstSubmissionDateTime()
    {
        GregorianCalendar currentTime = new GregorianCalendar();
        setPropAsDate(FIRST_SUBMISSION_DATE, currentTime.getTime());
        setPropAsTime(FIRST_SUBMISSION_TIME, currentTime.getTime());
    }

    public GregorianCalendar getLastChangeDateTime()
    {
        return Converter.parseDateTime(getPropAsString(LAST_CHANGE_DATE, null), getPropAsString(LAST_CHANGE_TIME, null));
    }

    /**
     * Stamps the last change date and time with the current moment, in the same way as
     * setFirstSubmissionDateTime.
     */
    public void setLastChangeDateTime()
    {
        GregorianCalendar currentTime = new GregorianCalendar();
        setPropAsDate(LAST_CHANGE_DATE, currentTime.getTime());
        setPropAsTime(LAST_CHANGE_TIME, currentTime.getTime());
    }

    public double getWorkingDaysDuration()
    {
        // A missing duration reads as 0.0; stored text that is not a number makes
        // Double.parseDouble throw NumberFormatException.
        return Double.parseDouble(getPropAsString(WORKING_DAYS_DURATION, "0"));
    }

    public void setWorkingDaysDuration(double workingDaysDuration)
    {
        setPropAsDouble(WORKING_DAYS_DURATION, workingDaysDuration);
    }

    public double getWorkingHoursDuration()
    {
        return Double.parseDouble(getPropAsString(WORKING_HOURS_DURATION, "0"));
    }

    public void setWorkingHoursDuration(double workingHoursDuration)
    {
        setPropAsDouble(WORKING_HOURS_DURATION, workingHoursDuration);
    }

    public boolean getActionModifyInd()
    {
        // Boolean.parseBoolean yields true only for "true" in any case, so a missing or different
        // value reads as false.
        return Boolean.parseBoolean(getPropAsString(ACTION_MODIFY_IND, null));
    }

    public void setActionModifyInd(boolean actionModifyInd)
    {
        setPropAsBoolean(ACTION_MODIFY_IND, actionModifyInd);
    }

    public boolean getActionDeleteInd()
    {
        return Boolean.parseBoolean(getPropAsString(ACTION_DELETE_IND, null));
    }

    public void setActionDeleteInd(boolean actionDeleteInd)
    {
        setPropAsBoolean(ACTION_DELETE_IND, actionDeleteInd);
    }

    /**
     * The cached absence type never ends up null: a null argument is replaced by a fresh
     * AbsenceType.
     */
    public void setAbsenceType(AbsenceType absenceType)
    {
        if (absenceType != null)
        {
            setPropAsString(ABSENCE_TYPE_CODE, absenceType.getAbsenceTypeCode());
            setPropAsString(ABSENCE_TYPE_NAME, absenceType.getAbsenceTypeName());
        }
        else
        {
            // With a null argument, the fresh object takes the already stored code and name when a
            // code exists. Otherwise both stored properties are reset to "".
            absenceType = new AbsenceType();
            if (this.getAbsenceTypeCode() != null && this.getAbsenceTypeCode().length() > 0)
            {
                absenceType.setAbsenceTypeCode(this.getAbsenceTypeCode());
                absenceType.setAbsenceTypeName(this.getAbsenceTypeName());
            }
            else
            {
                setPropAsString(ABSENCE_TYPE_CODE, "");
                setPropAsString(ABSENCE_TYPE_NAME, "");
            }
        }
        this.mAbsenceType = absenceType;
    }

    public AbsenceType getAbsenceType()
    {
        return this.mAbsenceType;
    }

    public String getAbsenceTypeCode()
    {        
        return getPropAsString(ABSENCE_TYPE_CODE, "");
    }

    public String getAbsenceTypeName()
    {
        // When no name property is stored, the code is used as the name.
        return getPropAsString(ABSENCE_TYPE_NAME, getAbsenceTypeCode());
    }

    public void setApprover(Approver approver)
    {
        // Unlike setAbsenceType, a null approver blanks the stored id and name and leaves the
        // cached approver null.
        if (approver != null)
        {
            setPropAsString(APPROVER_EMPLOYEE_ID, approver.getApproverEmployeeID());
            setPropAsString(APPROVER_EMPLOYEE_NAME, approver.getApproverEmployeeName());
        }
        else
        {
            setPropAsString(APPROVER_EMPLOYEE_ID, "");
            setPropAsString(APPROVER_EMPLOYEE_NAME, "");
        }
        this.mApprover = approver;
    }

    public Approver getApprover()
    {
        return this.mApprover;
    }

    public String getApproverEmployeeID()
    {
        return getPropAsString(APPROVER_EMPLOYEE_ID, "");
    }

  
    public void setProcessCheckOnly(boolean processCheckOnly)
    {
        setPropAsBoolean(PROCESS_CHECK_ONLY_IND, processCheckOnly);
    }

    // </editor-fold>

    @Override
    public LeaveRequest clone() throws CloneNotSupportedException
    {
        // Returns the result of the base clone, cast to LeaveRequest.
        return (LeaveRequest) super.clone();
    }

    /**
     * Returns the AtomID of this instance.
     * 
     * @return atom id
     */
    public String getAtomID() {
        return getItemId();
    }
    
    public boolean isCancelation() {
        // All three conditions must hold: type "3", a non-null leave key, and a key made only of
        // '0' and ' ' characters.
        return this.getLeaveRequestType() != null && this.getLeaveRequestType().equals(LEAVEREQUEST_TYPE_LEAVE_CANCELED)  && this.leaveKeyIsSpaceAndNull();
    }
    
    /**
     * Counts the characters that are '0' or space and compares the count with the length. For
     * example, "0000 " gives true, "0012" gives false, a null key gives false, and an empty key
     * gives true because 0 equals 0.
     */
    private boolean leaveKeyIsSpaceAndNull() {
        boolean isNullAndSpace = false;
        long count = 0;
        if (this.getLeaveKey()!= null) {
            for (char c : this.getLeaveKey().toCharArray()) {
                if(c == '0' || c== ' ') {
                    count++;
                }
            }
            if (this.getLeaveKey().length() == count) {
                isNullAndSpace = true;
            }
        }
        return isNullAndSpace;
    }

    private void setDateAndTimeProperties(String dateDataKey, String timeDataKey, GregorianCalendar startDate)
    {
        // remove time aspect of the date that was passed in
        GregorianCalendar startDateZeroTime = new GregorianCalendar();
        startDateZeroTime.setTime(startDate.getTime());
        // HOUR is the 12-hour field of GregorianCalendar, and milliseconds are not cleared here.
        startDateZeroTime.set(GregorianCalendar.HOUR, 0);
        startDateZeroTime.set(GregorianCalendar.MINUTE, 0);
        startDateZeroTime.set(GregorianCalendar.SECOND, 0);
        setPropAsDate(dateDataKey, startDateZeroTime.getTime());

        // store the time aspect of the date that was passed in
        GregorianCalendar startDateTimeZeroDate = new GregorianCalendar();
        startDateTimeZeroDate.setTime(startDate.getTime());
        setPropAsTime(timeDataKey, startDateTimeZeroDate.getTime());
    }

    public EntityDescriptor getEntityDescriptor()
    {
        // Identifies this item by collection id, item id and class.
        return EntityDescriptor.createForCollectionItem(COLLECTION_ID, getCollectionItemId(), LeaveRequest.class);
    }

    
    /**
     * Yields "N day(s) (hours)" when the absence type allows multiple days and at least one
     * working day is recorded; otherwise it yields the hour text alone.
     */
    public String getDurationFormated()
    {
        String  durationString = "";
        if (this.mAbsenceType != null && this.mAbsenceType.getAllowedDurationMultipleDayInd() && this.getWorkingDaysDuration() >= 1)
        {
            // Together with the outer check, this branch is reached only for exactly 1 day, which
            // takes the singular word.
            if (this.getWorkingDaysDuration() <= 1)
            {
                // The cast truncates, so 2.5 working days and 20 hours show as "2 days (" followed
                // by the hour text of 20 and ")".
                durationString += (int)this.getWorkingDaysDuration() + " " + AppContext.getAppContext().getString(R.string.day);
            }
            else
            {
                durationString += (int)this.getWorkingDaysDuration() + " " + AppContext.getAppContext().getString(R.string.days);
            }

            durationString += " (";
        }

        durationString += Converter.getHourAndMinutesOf(this.getWorkingHoursDuration());

        // Repeats the opening condition so that the parenthesis opened above is closed.
        if (this.mAbsenceType != null && this.mAbsenceType.getAllowedDurationMultipleDayInd() && this.getWorkingDaysDuration() >= 1)
        {
            durationString += ")";
        }

        return durationString;
    }
    
    public String getDurationInHHMMFormat()
    {
        return Converter.getHourAndMinutesOf(this.getWorkingHoursDuration());
    }
    
    public void setEndTimeToNull()
    {
         // Stores an ISO 8601 zero duration as the end time, instead of removing the property.
         setPropAsString(END_TIME, "PT00H00M00S");
    }

    @Override
    public int getIndex()
    {
        // The list index is not kept: this always returns 0, and setIndex ignores its argument.
        return 0;
    }

    @Override
    public void setIndex(int index)
    {
        
    }

    @Override
    public String getTopLabelText()
    {
        GregorianCalendar start = null;
        GregorianCalendar end = null;
        String label = "";
        
        DateFormat dateFormater = DateFormat.getDateInstance(DateFormat.LONG);
        DateFormat timeFormater = DateFormat.getTimeInstance(DateFormat.SHORT);
        
        // A cancellation request shows only the cancellation text and never reads its dates.
        if (this.isCancelation())
        {
            label = AppContext.getAppContext().getString(R.string.duration_cancellation) ;
        }
        else
        {
            start = this.getStartDateTime();
            end = this.getEndDateTime();

            // Times are shown only when both ends have a non-zero time of day; if either is at
            // midnight, the label falls back to dates only.
            boolean startAt00 = DateAndTime.isZeroTime(start);
            boolean endAt00 = DateAndTime.isZeroTime(end);
            if (DateAndTime.isSameDay(start, end))
            {
                if (!startAt00 && !endAt00)
                {
                    // A same-day request with times reads as "<long date> <start time> - <end
                    // time>".
                    label = dateFormater.format(start.getTime()) + " " + timeFormater.format(start.getTime()) + " - " + timeFormater.format(end.getTime());
                }
                else
                {
                    label = dateFormater.format(start.getTime());
                }
            }
            else
            {
                if (!startAt00 && !endAt00)
                {
                    label = dateFormater.format(start.getTime()) + " " + timeFormater.format(start.getTime()) + " - " + dateFormater.format(end.getTime()) + " " + timeFormater.format(end.getTime());
                }
                else
                {
                    // A multi-day request with no usable times reads as "<start date> - <end
                    // date>".
                    label = dateFormater.format(start.getTime()) + " - " + dateFormater.format(end.getTime());
                }
            }
      } 
      return label;
    }

    @Override
    public String getBottomLeftLabelText()
    {
        // Prefers the cached absence type's name when it is non-empty, and otherwise uses the
        // stored name property, which itself falls back to the stored code.
        if (this.mAbsenceType != null)
        {
            String leftLabel = this.mAbsenceType.getAbsenceTypeName();
            if (leftLabel != null && !leftLabel.isEmpty()) {
                return leftLabel;
            }
        }
        
        return this.getAbsenceTypeName();
    }

    @Override
    public String getBottomRightLabelText()
    {
        return getStatusName();
    }
    
    @Override
    public String getRightLabelText()
    {
        return null;
    }

    @Override
    public Bitmap getLeftIcon()
    {
        // Without a cached absence type there is no icon. With one that has no icon, the general
        // leave drawable is decoded from resources on each call.
        if (this.mAbsenceType != null)
        {
            if (this.mAbsenceType.getIcon() != null)
            {
                return this.mAbsenceType.getIcon();
            }
            else
            {
                return BitmapFactory.decodeResource(AppContext.getAppContext().getResources(), R.drawable.general_leave_64);
            }
        }
        else
        {
            return null;
        }
    }

    @Override
    public Bitmap getRightIcon()
    {
        return null;
    }

    @Override
    public Bitmap getMiddleIcon()
    {
        return null;
    }

    @Override
    public String getMiddleLabelText()
    {
        // Unlike isCancelation, any non-null leave key counts here, whatever its characters. A key
        // with type "3" shows the canceled text; every other case shows the formatted duration.
        if (getLeaveKey() != null){
            if (getLeaveRequestType().equals(LEAVEREQUEST_TYPE_LEAVE_CANCELED)){
                return AppContext.getAppContext().getString(R.string.leaverequest_status_canceled);
            }
            else{
                return getDurationFormated();
            }
        }
        else {
            return getDurationFormated();
        }
    }

    @Override
    public String getMiddleRightLabelText()
    {
        if (getLeaveKey() != null){
            // Only requests that have a leave key and type "2" or "3" show the changed label; all
            // others show nothing on the right.
            if (getLeaveRequestType().equals(LEAVEREQUEST_TYPE_LEAVE_CANCELED) || getLeaveRequestType().equals(LEAVEREQUEST_TYPE_LEAVE_UPDATED)){
                return AppContext.getAppContext().getString(R.string.leaverequest_status_changed);
            }
            else{
                return null;
            }
        }
        else{
            return null;
        }
    }
    
    /**
     * Set additional fields to LeaveRequest data object
     */
    public void setAdditionalFieldsValue(List<AdditionalField> additionalFields)
    {
    	// Maps each field name to its value as a string; when two fields share a name, the later
    	// one wins. The whole map is stored under one complex property.
    	HashMap<String, String> additionalFieldsValue = new HashMap<String, String>();
    	for (AdditionalField additionalField : additionalFields)
    	{
    		additionalFieldsValue.put(additionalField.getFieldName(), additionalField.getValueAsString());    		
    	}
    	setComplexType(ADDITIONAL_FIELDS, additionalFieldsValue);
    }
 
    /**
     * Set additional fields values from the request
     */
    public void updateAdditionalFieldsValue(List<AdditionalField> additionalFields)
    {
    	// Works the other way from setAdditionalFieldsValue: it writes each field's stored value
    	// back into the field object, and a field with no stored value receives null.
    	for (AdditionalField additionalField : additionalFields)
    	{
    		additionalField.setValueAsString(getComplexPropAsString(ADDITIONAL_FIELDS, additionalField.getFieldName(), null));		
    	}
    }
    
}
