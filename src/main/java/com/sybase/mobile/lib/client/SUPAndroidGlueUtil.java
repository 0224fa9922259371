package com.sybase.mobile.lib.client;

import java.util.Random;

public class SUPAndroidGlueUtil {

    /**
     * Return a new sequence of characters of the given length
     * which consists of alpha-numeric characters.
     *
     * Valid characters to be used: A-Z, a-z and 0-9.
     * @param length : length of new connectionid
     * @return the generated string
     */
    public String generateGUID(int length) {

	Random rgen = new Random();  // Random number generator	 
	// Each pair is a range size and a start code: 26 from 'a', 26 from 'A' and 10 from '0'.
	int[][] stringArray = {{26, 97}, {26, 65}, {10, 48}};
	int CONNECTION_ID_LENGTH = length;        // The character length of the connection ID
	StringBuffer sb = new StringBuffer();        
	int k;
	for(int x=0; x <  CONNECTION_ID_LENGTH; x++) {
	    // A range is picked first, so a digit has a 1/3 chance per character, more than a plain
	    // uniform draw over all 62 characters would give.
	    k= rgen.nextInt(stringArray.length);
	    sb.append( (char)((int)(Math.random()*stringArray[k][0]) + stringArray[k][1]) );	    

	}

	return sb.toString();
    }
}
