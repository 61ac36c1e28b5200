/*
 * Holds the list state shared by BaseAdapter subclasses: a backing list that may be null, a
 * current page number, a hasNext flag and an isAddData flag. getCount and getItem tolerate a
 * missing list by returning 0 and null, and addDataList appends new items to the existing list in
 * place. Subclasses supply the item views and parseMessage, which takes a message string and
 * returns a boolean.
 */
package com.selnora.client.widget.adapter;

import android.app.Application;
import android.content.Context;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class UsualAdapter<T> extends BaseAdapter {
    protected Context context;
    protected  List<T> dataList;
    protected  boolean isAddData = false;
    protected  Application application = null;
    protected  int currPageNo = 0;
    public boolean hasNext = true;

    public Application getApplication() {
        // Cached on first call; a subclass must set context before this runs, or
        // getApplicationContext throws NullPointerException.
        if(application==null){
            application= (Application) context.getApplicationContext();
        }
        return application;
    }
    public boolean isAddData() {
        return isAddData;
    }

    public void setAddData(boolean isAddData) {
        this.isAddData = isAddData;
    }

    public void setDataList(List<T> dataList) {
        this.dataList = dataList;
    }

    @Override
    public int getCount() {
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public T getItem(int i) {
        // Out-of-range positions give null instead of the IndexOutOfBoundsException List.get would
        // throw, e.g. getItem(5) on five items.
        if(dataList == null){
            return null;
        }else if(i < 0 || i >= getCount()){
            return null;
        }
        return dataList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so an item's id changes when items before it are
        // inserted or removed.
        return i;
    }

    public void addDataList(List<T> data) {
        // Adds to the list given to setDataList, so that list must be non-null and support add,
        // and data must not be null.
        for (T elem:data) {
            dataList.add(elem);
        }
    }

    /**
     * return currPageNo int 当前页面
     */
    public int getCurrPageNo() {
        return currPageNo;
    }

    /**
     *
     * @param currPageNo 当前页面
     */
    public void setCurrPageNo(int currPageNo) {
        this.currPageNo = currPageNo;
    }
    public abstract boolean parseMessage(String message);
}
