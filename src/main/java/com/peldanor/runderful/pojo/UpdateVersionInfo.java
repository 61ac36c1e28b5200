/*
 * Holds a version id, a url, a date as text and a list of content strings.
 */
package com.peldanor.runderful.pojo;

import java.util.List;

public class UpdateVersionInfo {
	
    public String versionId;
    public String url;
    public List<String> contents;
    public String date;
    
}
