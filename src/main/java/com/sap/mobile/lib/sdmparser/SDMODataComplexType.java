package com.sap.mobile.lib.sdmparser;

import java.util.ArrayList;
import java.util.List;

/**
 * An EDM complex type MUST have at least one Property element and MUST NOT contain a Key element.
 * 
 * <pre>
 * &lt;ComplexType Name=&quot;ValueListMapping&quot;&gt;
 *   &lt;Property Name=&quot;PropertyName&quot; Type=&quot;Edm.String&quot; Nullable=&quot;true&quot; MaxLength=&quot;128&quot; Unicode=&quot;false&quot; FixedLength=&quot;false&quot;/&gt;
 *   &lt;Property Name=&quot;ValueListProperty&quot; Type=&quot;Edm.String&quot; Nullable=&quot;true&quot; MaxLength=&quot;128&quot; Unicode=&quot;false&quot; FixedLength=&quot;false&quot;/&gt;
 * &lt;/ComplexType&gt;
 * 
 * </pre>
 *
 */
public class SDMODataComplexType extends SDMParserDocument implements ISDMODataComplexType {

	private static final long serialVersionUID = 6120751455918878762L;
	
	public SDMODataComplexType(){
		super("ComplexType");
	}

	protected SDMODataComplexType(int[] positions, String[] values){
		super(positions, values);
	}

	public SDMODataComplexType(SDMParserDocument document){
		super(document);
	}
	

	@Override
	public String getName() {
		return getAttribute("Name");
	}

	/**
	 * Returns fresh wrappers for the direct Property children only; nested complex types are not
	 * expanded here.
	 */
	@Override
	public List<ISDMODataProperty> getProperties() {
		List<ISDMParserDocument> propertyDocuments = getDocuments("Property");
		
		List<ISDMODataProperty> resultList = new ArrayList<ISDMODataProperty>();
		
		for(ISDMParserDocument next : propertyDocuments){
			resultList.add(new SDMODataProperty((SDMParserDocument) next));
		}
		
		return resultList;
	}

}
