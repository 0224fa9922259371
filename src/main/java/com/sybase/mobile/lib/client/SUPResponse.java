/*
 * Turns a JSON-wrapped server reply into an SDMResponse with an HTTP status line, headers and an
 * HttpEntity. The reply carries responseCode, responseMsg, headers and body fields; a reply
 * without responseCode is taken as a push message, which gets status 200 and supplies its own
 * CoRelationId. For a stream-enabled ResponseObject, only the leading chunk of the binary is
 * parsed for status and headers, and the binary plus the body's character offset go to
 * SDMResponse. Otherwise the whole string is parsed and the body comes out of getContent as UTF-8
 * text or Base64-decoded bytes. The isPush and coRelationID fields carry over from one call to the
 * next on the same instance.
 */
package com.sybase.mobile.lib.client;

import android.util.Base64;

import com.sap.mobile.lib.sdmconnectivity.ISDMResponse;
import com.sybase.afx.json.JsonObject;
import com.sybase.afx.json.JsonReader;
import com.sybase.afx.json.JsonStreamParser;
import com.sybase.afx.json.JsonStringInputStream;
import com.sybase.mo.MoBinary;
import com.sybase.mo.MoException;
import com.sybase.mobile.lib.log.ODPLogger;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.ProtocolVersion;
import org.apache.http.message.BasicHeader;
import org.apache.http.message.BasicStatusLine;

public class SUPResponse
{
	ODPLogger log = new ODPLogger();
	/**
	 * Starts as the constructor argument and is replaced by the CoRelationId of any push message
	 * this instance parses.
	 */
	private String coRelationID = null;
	/**
	 * Set to true when a push message is parsed and never reset, so later calls on the same
	 * instance keep logging with the PUSH tag even for ordinary replies.
	 */
	private boolean isPush = false;
     /**
      * Character index in the first streamed chunk where the body value starts; kept here and also
      * passed to SDMResponse.
      */
     int headerOffset=0;
	public SUPResponse(String coRelationID){
		this.coRelationID=coRelationID;
	}
	/**
	 * respObj.isStreamEnabled picks the path: the streaming path reads respObj.binary and the
	 * string path parses respObj.sResponse. Both build the status line with new
	 * Integer(responseCode), so a missing or non-numeric code throws NumberFormatException.
	 */
	public ISDMResponse prepareResponse(ResponseObject respObj)
	{
		log.i(null,"About to prepare Response");
		JsonObject response=new JsonObject();
		String body=null;
		String responseCode=null;
		String responseMessage=null;
		SDMResponse tempReq;
		Map<String,String> headerMap=null;
		// The default is empty rather than null, so the toLowerCase().contains("gzip") test in
		// getContent still works when no content-encoding header exists.
		String content_encoding_temp="";


		headerMap = new HashMap<String,String>();
			if(respObj.isStreamEnabled){

				MoBinary returnData=respObj.binary;

                String content_length=null;
                String content_type=null;
                String content_encoding=null;

                    // Only the first 51200 bytes (1024*50) are read, so the status, message and
                    // headers are found only if they lie within this chunk.
                    int BUFSIZE = 1024*50;
                    byte[] abReadBuf = new byte[BUFSIZE];
                    StringBuffer buf = new StringBuffer();
                    try {
                        returnData.readStream(abReadBuf,abReadBuf.length);
                        // The whole buffer is turned into a String with the platform default
                        // charset.
                        buf = buf.append(new String(abReadBuf));
                        // offset of the body value, just past its opening quote
                        headerOffset = buf.toString().indexOf(",\"body\":\"") +9;
                        // Example: for the chunk {"responseCode":"200","body":"abc the marker
                        // starts at index 21, so headerOffset is 21 + 9 = 30, the index of a.
                        String headerChunk = null;
                        // close the truncated chunk so the leading fields can be parsed
                        if(!buf.toString().endsWith("\"}")){
                            buf = buf.append("\"}");
                        }
                        headerChunk = buf.toString();
                        JsonStringInputStream jsonInStream = new JsonStringInputStream();
                        JsonStreamParser jsonStreamParser = new JsonStreamParser();

                        jsonInStream =  JsonStringInputStream.streamWithString(headerChunk);
                        jsonStreamParser = JsonStreamParser.parserFromInputStream(jsonInStream);

                        // Walks the chunk one parser state at a time until nextState returns 0.
                        while(jsonStreamParser.nextState() != 0){

                            // At state 5 the field name is read and matched ignoring case, so
                            // responseCode, responseMsg and headers are found in any casing.
                            if(jsonStreamParser._state == 5){
                                if(jsonStreamParser.getFieldName().compareToIgnoreCase("responseCode")==0){
                                    StringBuffer appendString = new StringBuffer();
                                    try {
                                        // Steps from the name to its value before reading it. If
                                        // this throws, the trace is printed and the code becomes
                                        // an empty string, which makes new Integer throw later.
                                        jsonStreamParser.nextState();
                                        appendString.append(jsonStreamParser.getStringValue());
                                    }
                                    catch (Exception exception){
                                        exception.printStackTrace();
                                    }


                                    responseCode = appendString.toString();
                                }
                                else if(jsonStreamParser.getFieldName().compareToIgnoreCase("responseMsg")==0){
                                    StringBuffer appendString = new StringBuffer();
                                    try {
                                        // On failure responseMessage becomes an empty string
                                        // rather than staying null.
                                        jsonStreamParser.nextState();
                                        appendString.append(jsonStreamParser.getStringValue());
                                    }
                                    catch (Exception exception){
                                        exception.printStackTrace();
                                    }

                                    responseMessage = appendString.toString();
                                }
                                else if(jsonStreamParser.getFieldName().compareToIgnoreCase("headers")==0){
                                    String value;
                                    // Steps to the value. Key/value pairs are read only when the
                                    // state is 3, and reading stops when nextState returns 4.
                                    jsonStreamParser.nextState();
                                    if(jsonStreamParser._state == 3){
                                        String key;
                                        while(jsonStreamParser.nextState() != 4){

                                            if(jsonStreamParser._state == 5){
                                                key = jsonStreamParser.getFieldName();
                                                jsonStreamParser.nextState();
                                                // A value is stored only at state 6, read as a
                                                // string. Other values for a key are skipped, and
                                                // repeated keys overwrite earlier ones in the map.
                                                if(jsonStreamParser._state == 6){
                                                    value = jsonStreamParser.getStringValue();
                                                    headerMap.put(key, value);
                                                }
                                            }

                                        }
                                    }
                                }
                                else if (jsonStreamParser.getFieldName().compareToIgnoreCase("body")==0){
                                }



                            }
                        }



                    } catch (MoException e)
                    {
                        // A read failure is only printed. Building goes on with whatever fields
                        // were parsed so far, possibly none.
                        e.printStackTrace();
                    }


                // Header names are matched exactly: lowercase first, then capitalized. So a
                // capitalized header overrides a lowercase one, and other casings such as
                // CONTENT-TYPE are not picked up.
                if(headerMap.containsKey("content-length")){
                    content_length = headerMap.get("content-length").toString();
                }
                if(headerMap.containsKey("content-type")){
                    content_type = headerMap.get("content-type").toString();
                }
                if(headerMap.containsKey("content-encoding")){
                    content_encoding = headerMap.get("content-encoding").toString();
                }
                if(headerMap.containsKey("Content-Length")){
                    content_length = headerMap.get("Content-Length").toString();
                }
                if(headerMap.containsKey("Content-Type")){
                    content_type = headerMap.get("Content-Type").toString();
                }
                if(headerMap.containsKey("Content-Encoding")){
                    content_encoding = headerMap.get("Content-Encoding").toString();
                }
                // This path never sets isPush, so the flag may still be true from an earlier push
                // message on this instance.
                if(isPush){
                    log.d(coRelationID,"PUSH",null,null,"content_length:"+content_length);
                    log.d(coRelationID,"PUSH",null,null,"content_type:"+content_type);
                }
                else{
                    log.d(coRelationID,"content_length:"+content_length);
                    log.d(coRelationID,"content_type:"+content_type);
                }
				// Final copy so the anonymous entity below can capture it.
				final String content_length_fun=content_length;



                // The protocol name is empty with version 0.1. The status code and reason come
                // from the fields parsed out of the chunk.
                tempReq = new SDMResponse(new BasicStatusLine(new ProtocolVersion("", 0, 1),
						new Integer(responseCode), responseMessage));
				// These are static calls on SDMResponse, not calls on tempReq, so the binary and
				// the body offset are not tied to this response object and are set again on every
				// streamed response.
				SDMResponse.setBinaryToBeStreamed(returnData);
				SDMResponse.setHeaderOffset(headerOffset);



				tempReq.setCorelationId(coRelationID);

				// Every parsed header is copied onto the response unchanged.
				for (Iterator<String> iterator = headerMap.keySet().
						iterator(); iterator.hasNext();) {
					String key = (String) iterator.next().toString();
					String value = headerMap.get(key);
					tempReq.addHeader(key,value);

				}

				// This entity reports only a length. getContent returns null, so the body is not
				// available through it.
				HttpEntity theEntity = new HttpEntity() {

					@Override
					public InputStream getContent() throws IOException,
							IllegalStateException {
						InputStream cont=null;



						return cont;
					}

					@Override
					public Header getContentEncoding() {
						// Always a fixed UTF-8 header, whatever content-encoding header was
						// parsed.
						return new BasicHeader("Content-Encoding","UTF-8");
					}


					// new Long throws NumberFormatException if the header is present but not a
					// decimal number.
					@Override
					public long getContentLength() {
						// Without a content-length header the length is unknown and -1 is returned.
						return content_length_fun == null ? -1 : new Long(content_length_fun);
					}

					@Override
					public Header getContentType() {
						return null;
					}

					@Override
					public boolean isChunked() {
						return false;
					}

					@Override
					public boolean isRepeatable() {
						return false;
					}

					@Override
					public boolean isStreaming() {
						return false;
					}

					@Override
					public void writeTo(OutputStream arg0) throws IOException {

					}

					@Override
					public void consumeContent() throws IOException {

					}

				};
				tempReq.setEntity(theEntity);
			}
			else{
				JsonObject responseHeader=null;

				// The cast requires sResponse to parse to a JSON object.
				response = (JsonObject)JsonReader.parse(respObj.sResponse);
				// The presence of responseCode separates an ordinary reply from a push message. An
				// ordinary reply is also read for body, responseMsg and headers.
				if(response.containsKey("responseCode")){
					body = response.get("body").toString();
					responseCode=response.get("responseCode").toString();
					log.i(coRelationID,null,null,responseCode,"The response code is "+responseCode);
					responseMessage = response.get("responseMsg").toString();
					responseHeader = (JsonObject)response.get("headers");
				}
				else{ // This is for push message
					// A push message has no code or message of its own, so fixed values are used,
					// and its CoRelationId replaces the one given to the constructor.
					isPush=true;
					responseHeader = (JsonObject)response.get("headers");
					body = response.get("body").toString();
					coRelationID = response.get("CoRelationId").toString();
					responseCode="200";
					responseMessage="Push received";
					log.i(coRelationID,"PUSH", null, null, "Got a push msg");
				}
				String content_length=null;
				String content_type=null;
				String content_encoding=content_encoding_temp;

				if(responseHeader.containsKey("content-length")){
					content_length = responseHeader.get("content-length").toString();
				}
				if(responseHeader.containsKey("content-type")){
					content_type = responseHeader.get("content-type").toString();
				}
				if(responseHeader.containsKey("content-encoding")){
					content_encoding = responseHeader.get("content-encoding").toString();
				}
				if(responseHeader.containsKey("Content-Length")){
					content_length = responseHeader.get("Content-Length").toString();
				}
				if(responseHeader.containsKey("Content-Type")){
					content_type = responseHeader.get("Content-Type").toString();
				}
				if(responseHeader.containsKey("Content-Encoding")){
					content_encoding = responseHeader.get("Content-Encoding").toString();
				}
				if(isPush){
					log.d(coRelationID,"PUSH",null,null,"content_length:"+content_length);
					log.d(coRelationID,"PUSH",null,null,"content_type:"+content_type);
				}
				else{
					log.d(coRelationID,"content_length:"+content_length);
					log.d(coRelationID,"content_type:"+content_type);
				}
				// Final copies so the anonymous entity can capture them.
				final String content_length_fun=content_length;
				final String content_type_fun=content_type;
				final String content_encoding_fun=content_encoding;
				final String responseBody=body;


				tempReq = new SDMResponse(new BasicStatusLine(new ProtocolVersion("", 0, 1),
						new Integer(responseCode), responseMessage));



				tempReq.setCorelationId(coRelationID);

				// getString is used for each value, so every header is added to the response as a
				// string.
				for (Iterator<String> iterator = responseHeader.keySet().
						iterator(); iterator.hasNext();) {
					String key = (String) iterator.next().toString();
					String value = responseHeader.getString(key);
					tempReq.addHeader(key,value);

				}

				// Unlike the streaming entity, this one serves the body held in memory.
				HttpEntity theEntity = new HttpEntity() {

					@Override
					public InputStream getContent() throws IOException,
							IllegalStateException {
						InputStream cont=null;
						int byteCount=0;



						// A missing content-type is handled as non-text. Types containing xml,
						// html or text, matched without regard to case, count as text.
						if(content_type_fun!=null&&((content_type_fun.toLowerCase().indexOf("xml")>=0)||(content_type_fun.toLowerCase().indexOf("html")>=0)||(content_type_fun.toLowerCase().indexOf("text")>=0))){
							// The inner type test repeats the outer one, so here only gzip in
							// content-encoding decides. For text/xml with gzip the body is
							// Base64-decoded; for text/xml without it the body's UTF-8 bytes are
							// used.
							if((content_type_fun.toLowerCase().contains("xml")||content_type_fun.toLowerCase().contains("html")||content_type_fun.toLowerCase().contains("text"))&&(content_encoding_fun.toLowerCase().contains("gzip"))){

								log.d(coRelationID,"Non text body of length:"+Base64.decode(responseBody, Base64.NO_WRAP).length);
								byteCount=Base64.decode(responseBody, Base64.NO_WRAP).length;
								// Base64.decode throws IllegalArgumentException if the body is not
								// valid Base64. The body is decoded again on each call, so each
								// call returns a new stream.
								cont = new ByteArrayInputStream(Base64.decode(responseBody, Base64.NO_WRAP),0,byteCount);
							}
							else{
								log.d(coRelationID,"Text body of length:"+responseBody.getBytes("UTF-8").length);
								byteCount=responseBody.getBytes("UTF-8").length;
								// byteCount equals the array length, so the stream covers the
								// whole encoded body. For example, "héllo" gives 6 bytes, because
								// é takes two bytes in UTF-8.
								cont = new ByteArrayInputStream(responseBody.getBytes("UTF-8"),0,byteCount);
							}
						}
						else{
							// Example: application/octet-stream or a missing content-type lands
							// here, so the body is Base64-decoded into raw bytes.
							log.d(coRelationID,"Non text body of length:"+Base64.decode(responseBody, Base64.NO_WRAP).length);
							byteCount=Base64.decode(responseBody, Base64.NO_WRAP).length;
							cont = new ByteArrayInputStream(Base64.decode(responseBody, Base64.NO_WRAP),0,byteCount);
						}



						return cont;
					}

					@Override
					public Header getContentEncoding() {
						return new BasicHeader("Content-Encoding","UTF-8");
					}


					@Override
					public long getContentLength() {
						// Returns -1 when no content-length header was present.
						return content_length_fun == null ? -1 : new Long(content_length_fun);
					}

					@Override
					public Header getContentType() {
						return null ;
					}

					@Override
					public boolean isChunked() {
						return false;
					}

					@Override
					public boolean isRepeatable() {
						return false;
					}

					@Override
					public boolean isStreaming() {
						return false;
					}

					@Override
					public void writeTo(OutputStream arg0) throws IOException {

					}

					@Override
					public void consumeContent() throws IOException {

					}

				};
				tempReq.setEntity(theEntity);

			}
		return tempReq;
	}
	/**
	 * Works like the string path of the other overload but takes the JSON text directly and has no
	 * streaming path. It shares the isPush and coRelationID state.
	 */
	public ISDMResponse prepareResponse(String sResponse)
	{
		log.i(null,"About to prepare Response");
		String body=null;
		String responseCode=null;
		String responseMessage=null;
		SDMResponse tempReq;
		JsonObject headerMap=null;
		String content_encoding_temp="";


					// The cast requires sResponse to parse to a JSON object.
					JsonObject response = (JsonObject)JsonReader.parse(sResponse);
			if(response.containsKey("responseCode")){
				body = response.get("body").toString();
				responseCode=response.get("responseCode").toString();
				log.i(coRelationID,null,null,responseCode,"The response code is "+responseCode);
				responseMessage = response.get("responseMsg").toString();
				headerMap = (JsonObject)response.get("headers");
			}
			else{ // This is for push message
				isPush=true;
				headerMap = (JsonObject)response.get("headers");
				body = response.get("body").toString();
				// From here on, the push message's ID is used for logging and the response, and
				// getCoRelationID returns it.
				coRelationID = response.get("CoRelationId").toString();
				responseCode="200";
				responseMessage="Push received";
				log.i(coRelationID,"PUSH", null, null, "Got a push msg");
			}
			String content_length=null;
			String content_type=null;
			String content_encoding=content_encoding_temp;

			// Same exact-case lookup as above: a capitalized key overrides the lowercase one.
			if(headerMap.containsKey("content-length")){
				content_length = headerMap.get("content-length").toString();
			}
			if(headerMap.containsKey("content-type")){
				content_type = headerMap.get("content-type").toString();
			}
			if(headerMap.containsKey("content-encoding")){
				content_encoding = headerMap.get("content-encoding").toString();
			}
			if(headerMap.containsKey("Content-Length")){
				content_length = headerMap.get("Content-Length").toString();
			}
			if(headerMap.containsKey("Content-Type")){
				content_type = headerMap.get("Content-Type").toString();
			}
			if(headerMap.containsKey("Content-Encoding")){
				content_encoding = headerMap.get("Content-Encoding").toString();
			}
			if(isPush){
				log.d(coRelationID,"PUSH",null,null,"content_length:"+content_length);
				log.d(coRelationID,"PUSH",null,null,"content_type:"+content_type);
			}
			else{
				log.d(coRelationID,"content_length:"+content_length);
				log.d(coRelationID,"content_type:"+content_type);
			}
			final String content_length_fun=content_length;
			final String content_type_fun=content_type;
			final String content_encoding_fun=content_encoding;
			final String responseBody=body;


			// Status comes from responseCode, or is 200 for a push message; a non-numeric code
			// throws NumberFormatException.
			tempReq = new SDMResponse(new BasicStatusLine(new ProtocolVersion("", 0, 1),
					new Integer(responseCode), responseMessage));



			tempReq.setCorelationId(coRelationID);

			// Each header value is copied as a string via getString.
			for (Iterator<String> iterator = headerMap.keySet().
					iterator(); iterator.hasNext();) {
				String key = (String) iterator.next().toString();
				String value = headerMap.getString(key);
				tempReq.addHeader(key,value);

			}

			HttpEntity theEntity = new HttpEntity() {

				@Override
				public InputStream getContent() throws IOException,
						IllegalStateException {
					InputStream cont=null;
					int byteCount=0;



					// A missing content-type is handled as non-text.
					if(content_type_fun!=null&&((content_type_fun.toLowerCase().indexOf("xml")>=0)||(content_type_fun.toLowerCase().indexOf("html")>=0)||(content_type_fun.toLowerCase().indexOf("text")>=0))){
						// As in the other overload, only a gzip content-encoding sends a text type
						// to Base64 decoding.
						if((content_type_fun.toLowerCase().contains("xml")||content_type_fun.toLowerCase().contains("html")||content_type_fun.toLowerCase().contains("text"))&&(content_encoding_fun.toLowerCase().contains("gzip"))){

							log.d(coRelationID,"Non text body of length:"+Base64.decode(responseBody, Base64.NO_WRAP).length);
							byteCount=Base64.decode(responseBody, Base64.NO_WRAP).length;
							cont = new ByteArrayInputStream(Base64.decode(responseBody, Base64.NO_WRAP),0,byteCount);
						}
						else{
							log.d(coRelationID,"Text body of length:"+responseBody.getBytes("UTF-8").length);
							byteCount=responseBody.getBytes("UTF-8").length;
							cont = new ByteArrayInputStream(responseBody.getBytes("UTF-8"),0,byteCount);
						}
					}
					else{
						log.d(coRelationID,"Non text body of length:"+Base64.decode(responseBody, Base64.NO_WRAP).length);
						byteCount=Base64.decode(responseBody, Base64.NO_WRAP).length;
						// An empty body decodes to zero bytes and yields an empty stream.
						cont = new ByteArrayInputStream(Base64.decode(responseBody, Base64.NO_WRAP),0,byteCount);
					}



					return cont;
				}

				@Override
				public Header getContentEncoding() {
					return new BasicHeader("Content-Encoding","UTF-8");
				}


				// A present but non-numeric header makes new Long throw NumberFormatException.
				@Override
				public long getContentLength() {
					// Returns -1 when no content-length header was present.
					return content_length_fun == null ? -1 : new Long(content_length_fun);
				}

				@Override
				public Header getContentType() {
					return null ;
				}

				@Override
				public boolean isChunked() {
					return false;
				}

				@Override
				public boolean isRepeatable() {
					return false;
				}

				@Override
				public boolean isStreaming() {
					return false;
				}

				@Override
				public void writeTo(OutputStream arg0) throws IOException {

				}

				@Override
				public void consumeContent() throws IOException {

				}

			};
			tempReq.setEntity(theEntity);

		return tempReq;
	}
	/**
	 * Returns the constructor's ID, or the CoRelationId of the last push message this instance
	 * parsed.
	 */
	public String getCoRelationID() {
		return coRelationID;
	}

}
