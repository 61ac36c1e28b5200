/*
 * Base AsyncTask for background calls that are scheduled through TaskMgr rather than executed
 * directly. runTask stores the arguments in runParams and hands the task to TaskMgr, which either
 * starts it on the thread-pool executor or queues it by priorityLevel. onPostExecute and
 * onCancelled remove it again, which lets TaskMgr start the next waiting task.
 */
package com.selnora.client.os;

import android.os.AsyncTask;

import com.selnora.client.app.UsualApplication;
import com.selnora.client.frame.UsualContainer;
import com.selnora.client.widget.adapter.UsualAdapter;

public abstract class AbstractTask extends AsyncTask<String, Integer, String> {
    public static int PRIORITY_FIRST_LEVEL = 1; // 下载图片优先级
    public static int PRIORITY_SECOND_LEVEL = 2; // 其它SOAP接口优先级
    public static int PRIORITY_THIRD_LEVEL = 3; // 升级等其它接口优先级

    protected int priorityLevel = PRIORITY_SECOND_LEVEL; // 任务优先级，值越小级别越高

    public String[] runParams; // doInBackground，传入参数
    protected UsualApplication application = null;
    protected UsualAdapter adapter;

    public AbstractTask(UsualAdapter adapter) {
        this.adapter = adapter;
        application = UsualContainer.getInstance().getApplication();
    }

    public int getPriorityLevel() {
        return priorityLevel;
    }

    public void setPriorityLevel(int priorityLevel) {
        this.priorityLevel = priorityLevel;
    }

    /**
     * AsyncTask runs an instance only once, so call this once per object; runParams must be set
     * before addTask because TaskMgr executes the task with it.
     */
    public void runTask(String... params) {
        runParams = params;
        TaskMgr.getInstance().addTask(this);
    }

    @Override
    protected void onPreExecute() {

    }

    @Override
    protected void onCancelled() {
        TaskMgr.getInstance().removeTask(this);
        super.onCancelled();
    }

    @Override
    protected void onPostExecute(String result) {
        TaskMgr.getInstance().removeTask(this);
    }

    @Override
    protected void onProgressUpdate(Integer... progress) {
    }

    public UsualAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(UsualAdapter adapter) {
        this.adapter = adapter;
    }
}
