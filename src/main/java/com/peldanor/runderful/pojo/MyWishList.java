/*
 * Serializable wrapper whose wishList field holds MyWishListInfo entries, which are also
 * Serializable.
 */
package com.peldanor.runderful.pojo;

import java.io.Serializable;
import java.util.List;

public class MyWishList implements Serializable
{
	public List<MyWishListInfo>	wishList;
}
