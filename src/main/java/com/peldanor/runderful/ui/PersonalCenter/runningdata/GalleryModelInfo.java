/*
 * Holds one gallery response: a shared result object plus a list of gallery models, whose
 * accessors read and write the public data field directly.
 */
package com.peldanor.runderful.ui.PersonalCenter.runningdata;

import com.peldanor.runderful.pojo.CommonResult;
import com.peldanor.runderful.pojo.GalleryModel;

import java.util.List;

public class GalleryModelInfo {

	public CommonResult opResult;
	
	public List<GalleryModel> data;

	public List<GalleryModel> getGalleryModelList() {
		return data;
	}

	public void setGalleryModelList(List<GalleryModel> galleryModelList) {
		this.data = galleryModelList;
	}


}
