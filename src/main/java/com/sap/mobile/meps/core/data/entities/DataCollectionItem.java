package com.sap.mobile.meps.core.data.entities;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import com.sap.mobile.lib.sdmparser.ISDMODataEntry;
import com.sap.mobile.lib.sdmparser.ISDMODataLink;
import com.sap.mobile.lib.sdmparser.ISDMODataProperty;
import com.sap.mobile.lib.sdmparser.ISDMParserDocument;
import com.sap.mobile.lib.sdmparser.SDMODataEntry;
import com.sap.mobile.lib.sdmparser.SDMODataProperty;
import com.sap.mobile.lib.sdmparser.SDMParserDocument;
import com.sap.mobile.meps.core.data.CacheHandler;
import com.sap.mobile.meps.core.data.EntityDescriptor;
import com.sap.mobile.meps.core.util.Converter;
import com.sap.mobile.meps.core.util.CustomDateFormatter;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Provides access to a collection item content by a given property name. At run
 * time the property type can be resolved according to the meta data.
 */
public class DataCollectionItem extends EntityBase {

    private ISDMODataEntry item = null;

    /**
     * Constructor
     */
    public DataCollectionItem() {
        this.item = new SDMODataEntry(CacheHandler.getMetadata());
    }

    /**
     * Constructor
     * 
     * @param source
     * The source instance item to clone.
     */
    public DataCollectionItem(DataCollectionItem source) {
        // Clones the source document, so later changes to the copy leave the source entry
        // untouched.
        SDMParserDocument doc = (SDMParserDocument) ((ISDMParserDocument) source.getItem())
                .clone();
        this.item = new SDMODataEntry(doc, source.getItem().getSchema());
    }

    /**
     * Constructor
     * 
     * @param collectionId
     * The collection ID to be used for this entry.
     */
    public DataCollectionItem(String collectionId) {
        this.item = new SDMODataEntry(CacheHandler.getMetadata());
        this.item.setCollectionId(collectionId);
    }


    /**
     * 
     * @param propName
     * The property name.
     * @param type
     * The property OData type.
     * @param defaultValue
     * The default value to be returned in case the property has no value.
     * @return The property value as string.
     */
    public String getPorpAsDescribedInType(String propName, String type,
            String defaultValue) {

        String retVal = null;
        if ("Edm.String".equals(type)) {
            retVal = getPropAsString(propName, defaultValue);
        } else if ("Edm.DateTime".equals(type)) {
            retVal = Converter.toStringAsDate(
                    getPropAsDate(propName, new Date(0)),
                    CustomDateFormatter.getDefaultDaySpelledDateFormatter());
        } else if ("Edm.Time".equals(type)) {
            // An Edm.Time with no value returns the empty string here, not defaultValue; unknown
            // types return null.
            retVal = getPropAsTime(propName, "");
        } else if ("Edm.Decimal".equals(type)) {
            // A missing or unparsable decimal shows as "-1.0", not defaultValue.
            retVal = Float.toString(getPropAsFloat(propName, -1));
        }

        return retVal;
    }


    /**
     * Set a property as a string.
     * 
     * @param propName
     * The property name to be set. Cannot be null.
     * @param value
     * The value to be set.
     */
    protected void setPropAsString(String propName, String value) {
        // Null is stored as the empty string, so a later read returns "" rather than the getter's
        // default.
        String s = value != null ? value : "";
        this.item.putPropertyValue(propName, s);
    }


    /**
     * Return a property as a string.
     * 
     * @param propName
     * The property name.
     * @param defaultValue
     * The default value to be returned in case the property has no value.
     * @return The property value as string.
     * 
     */
    public String getPropAsString(String propName, String defaultValue) {
        String retValue;

        try {
            retValue = this.item.getPropertyValue(propName);
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
        if (retValue == null) {
            retValue = defaultValue;
        }

        return retValue;
    }

    /**
     * Set a property as a boolean.
     * 
     * @param propName
     * The property name to be set. Cannot be null.
     * @param value
     * The value to be set.
     */
    protected void setPropAsBoolean(String propName, boolean value) {
        this.item.putPropertyValue(propName, Boolean.toString(value));
    }

    /**
     * Return a property as a boolean.
     * 
     * @param propName
     * The property name.
     * @param defaultValue
     * The default value to be returned in case the property has no value.
     * 
     * @return The property value as <code>boolean</code>
     */
    public boolean getPropAsBoolean(String propName, boolean defaultValue) {
        try {

            String value = this.item.getPropertyValue(propName);
            // Any text other than "true" (ignoring case) reads as false; only a missing value
            // gives defaultValue.
            return value != null ? Boolean.valueOf(value) : defaultValue;

        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }


    /**
     * 
     * @return The item ID.
     */
    protected String getItemId() {
        return this.item.getId();
    }

    /**
     * Return a property as integer.
     * 
     * @param propName
     * The integer property name.
     * @param defaultValue
     * The default value to be returned in case the property has no value.
     * @return The property value as integer.
     */
    protected int getPropAsInt(String propName, int defaultValue) {
        String value = getPropAsString(propName, null);
        return value != null ? Converter.toInt(value, defaultValue) : defaultValue;
    }

    /**
     * Set a property as integer.
     * 
     * @param propName
     * The integer property name.
     * @param value
     * The value to be set.
     */
    protected void setPropAsInt(String propName, int value) {
        this.item.putPropertyValue(propName, String.valueOf(value));
    }

    /**
     * Return a property as date.
     * 
     * @param propName
     * The date property name.
     * @param defaultValue
     * The default value to be returned in case the property has no value.
     * @return The property value as date.
     */
    protected Date getPropAsDate(String propName, Date defaultValue) {
        String value = this.item.getPropertyValue(propName);

        if (value != null) {
            Date retVal = Converter.toDateFromODataFormat(value);
            // Whatever the converter returns replaces the default, so an unparsable date may yield
            // null rather than defaultValue.
            defaultValue = retVal;
        }
        return defaultValue;
    }

    /**
     * Return a property as time.
     * 
     * @param propName
     * The time property name.
     * @param defaultValue
     * The default value to be returned in case the property has no value.
     * @return The property value as time.
     */
    protected String getPropAsTime(String propName, String defaultValue) {
        String value = this.item.getPropertyValue(propName);
        return value != null ? Converter.toStringFromODataTimeFormat(value) : defaultValue;
    }


    /**
     * Set a property as date.
     * 
     * @param propName
     * The date property name.
     * @param value
     * The value to be set.
     */
    protected void setPropAsDate(String propName, Date value) {
        this.item.putPropertyValue(propName, Converter.formatHttpDate(value));
    }

    /**
     * Set a property as time.
     * 
     * @param propName
     * The date property name.
     * @param value
     * The value to be set.
     */
    protected void setPropAsTime(String propName, Date value) {
        this.item.putPropertyValue(propName, Converter.formatTime(value));
    }


    /**
     * Return a property as float.
     * 
     * @param propName
     * The float property name.
     * @param defaultValue
     * The default value to be returned in case the property has no value.
     * @return The property value as float.
     */
    protected float getPropAsFloat(String propName, float defaultValue) {
        String value = getPropAsString(propName, null);
        return value != null ? Converter.toFloat(value, defaultValue) : defaultValue;
    }

    /**
     * Set a property as float.
     * 
     * @param propName
     * The float property name.
     * @param value
     * The value to be set.
     */
    protected void setPropAsFloat(String propName, float value) {
        this.item.putPropertyValue(propName, String.valueOf(value));
    }


    /**
     * Return a property as double.
     * 
     * @param propName
     * The double property name.
     * @param defaultValue
     * The default value to be returned in case the property has no value.
     * @return The property value as double.
     */
    protected double getPropAsDouble(String propName, double defaultValue) {
        String value = getPropAsString(propName, null);
        return value != null ? Converter.toDouble(value, defaultValue) : defaultValue;
    }

    /**
     * Set a property as double.
     * 
     * @param propName
     * The double property name.
     * @param value
     * The value to be set.
     */
    protected void setPropAsDouble(String propName, double value) {
        // Locale.US keeps the decimal point a dot; grouping is off and at most three fraction
        // digits remain, e.g. 1234.56789 is stored as "1234.568" and 2.0 as "2".
        NumberFormat nf = NumberFormat.getInstance(Locale.US);
        nf.setMaximumFractionDigits(3);
        nf.setMinimumFractionDigits(0);
        nf.setGroupingUsed(false);

        String strVal = nf.format(value);
        this.item.putPropertyValue(propName, strVal);
    }


    /**
     * Return a property as icon.
     * 
     * @param propName
     * The icon property name.
     * @return The property value as bitmap.
     */
    protected Bitmap getPropAsIcon(String propName) {
        Bitmap bitmap = null;
        String value = getPropAsString(propName, null); 
        
        if (value != null) {
            // Assumes the value is Base64 image data; a result that does not decode as an image
            // leaves the bitmap null.
            byte[] binary = Base64.decode(value, Base64.DEFAULT);
            bitmap = BitmapFactory.decodeByteArray(binary, 0, binary.length);
        }
        return bitmap;
    }
    
    @Override
    public void attachEntity(Object entity) {
        this.item = (ISDMODataEntry) entity;
    }

    /**
     * @return the underlying OData entry.
     */
    public ISDMODataEntry getItem() {
        return item;
    }

    /**
     * Get inline entries of this instance of
     * {@link com.sap.mobile.meps.core.data.entities.DataCollectionItem} and
     * return them as an entity of type
     * {@link com.sap.mobile.meps.core.data.entities.DataCollectionItem}.
     * 
     * @return a list of {@link com.sap.mobile.meps.core.data.entities.DataCollectionItem}
     * representing the inline entries.
     */
    public List<DataCollectionItem> getInlineEntries() {

        List<DataCollectionItem> result = new ArrayList<DataCollectionItem>();

        // Returns null, not an empty list, when no entry is attached; callers must check both
        // cases.
        if (this.item == null) {
            result = null;
        } else {
            List<ISDMODataLink> links = this.item.getRelatedDataLinks();
            if (links == null || links.size() == 0) {
                return result;
            }

            List<ISDMODataEntry> relatedEntries;
            DataCollectionItem collItem;

            for (ISDMODataLink link : links) {
                relatedEntries = link.getInlineEntries();

                if (relatedEntries == null || relatedEntries.size() == 0) {
                    continue;
                }

                for (ISDMODataEntry relatedEntry : relatedEntries) {
                    // The no-argument constructor builds a fresh entry that attachEntity then
                    // replaces at once.
                    collItem = new DataCollectionItem();
                    collItem.attachEntity(relatedEntry);
                    result.add(collItem);
                }
            }
        }

        return result;
    }

    /**
     * Get inline entries of this instance of
     * {@link com.sap.mobile.meps.core.data.entities.DataCollectionItem} and
     * return them as an entity of type T.
     * 
     * @return A list of entities present as inline entries.
     */
    public <T extends DataCollectionItem> List<T>
            getInlineEntries(Class<? extends DataCollectionItem> itemType) {
        return getInlineEntries(itemType, null);
    }
    
    /**
     * Get inline entries of this instance of
     * {@link com.sap.mobile.meps.core.data.entities.DataCollectionItem} and
     * return them as an entity of type T.
     * 
     * @param itemType the entity type.
     * @param linkTitle Filter the related entries according with the specified link title.
     * @return A list of entities present as inline entries.
     */
    @SuppressWarnings("unchecked")
    public <T extends DataCollectionItem> List<T> getInlineEntries (
            Class<? extends DataCollectionItem> itemType, String linkTitle) {
        List<T> result = new ArrayList<T>();
        if (this.item == null) {
            result = null;
        } else {
            List<ISDMODataLink> links = this.item.getRelatedDataLinks();
            if (links == null || links.size() == 0) {
                return result;
            }

            List<ISDMODataEntry> relatedEntries;

            for (ISDMODataLink link : links) {
                // Title matching is exact and case-sensitive; a link with a null title throws here
                // when a filter is given.
                if (linkTitle!= null && !link.getTitle().equals(linkTitle)) {
                    continue;
                }
                relatedEntries = link.getInlineEntries();

                if (relatedEntries == null || relatedEntries.size() == 0) {
                    continue;
                }

                for (ISDMODataEntry relatedEntry : relatedEntries) {
                    EntityBase entity = EntityFactory.create(
                            EntityDescriptor.EntityType.CollectionItem, itemType, relatedEntry);

                    // Unchecked cast; T must match itemType, or the error appears later where the
                    // caller uses the element.
                    T item = (T) entity;
                    if (item != null) {
                        result.add(item);
                    }
                }
            }
        }

        return result;
    }

    /**
     * 
     * @param complexPropName The property field representing the name of the complex type
     * @param propName the property field name
     * @param defaultValue the default value
     */
    public String getComplexPropAsString(String complexPropName, String propName, String defaultValue) {
        String retValue;

        try {
            // Reads the named field inside the complex property.
            retValue = this.item.getPropertyValue(complexPropName, propName);
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
        if (retValue == null) {
            retValue = defaultValue;
        }
        return retValue;
    }

    /**
     * 
     * @param complexTypeName the complex type name
     * @param content the fields name with their corresponding values
     */
    public void setComplexType(String complexTypeName, Map<String, String> content) {
        // Null arguments leave the entry unchanged rather than throwing.
        if (complexTypeName == null || content == null) {
            return;
        }
        
        ISDMParserDocument complexProperty = this.item.getDocument(this.item
                .getPrefixForUri("http://www.w3.org/2005/Atom") + ":content", 
                this.item.getPrefixForUri("http://schemas.microsoft.com/ado/2007/08/dataservices/metadata")
                + ":properties", complexTypeName);
        // Removes any existing complex property first, so the new one replaces it and fields not
        // in content are dropped.
        if (complexProperty != null) {
            this.item.removeDocument(this.item
                    .getPrefixForUri("http://www.w3.org/2005/Atom") + ":content", 
                this.item.getPrefixForUri("http://schemas.microsoft.com/ado/2007/08/dataservices/metadata")
                + ":properties", complexTypeName);
        }

        // create the new complex Document.
        complexProperty = new SDMODataProperty();
        complexProperty.setElementName(complexTypeName);
        Iterator<String> iter = content.keySet().iterator(); 
        while (iter.hasNext()) {
            String propName = iter.next();
            String propValue = content.get(propName);

            ISDMODataProperty innerProperty = new SDMODataProperty();
            innerProperty.setElementName(propName);
            // A null value still creates the field element, just without a value.
            if (propValue != null) {
                innerProperty.setValue(propValue);
            }
            complexProperty.putDocument(innerProperty);
        }

        // add the new complex type.
        this.item.putDocument(complexProperty, this.item
                .getPrefixForUri("http://www.w3.org/2005/Atom") + ":content",
                this.item.getPrefixForUri("http://schemas.microsoft.com/ado/2007/08/dataservices/metadata")
                + ":properties");
    }
}
