/*
 * Limits how many AbstractTasks run at once and orders the rest by priority. Each of three levels
 * (PRIORITY_FIRST_LEVEL, PRIORITY_SECOND_LEVEL, any other value) has a running list and a waiting
 * list; addTask either executes a task on AsyncTask.THREAD_POOL_EXECUTOR and records it as
 * running, or queues it. removeTask(AbstractTask) is called from the tasks' own onPostExecute and
 * onCancelled: it drops the task and, if a slot is free, starts the head of the highest-priority
 * nonempty waiting list. All lists are plain ArrayLists shared through the singleton.
 */
package com.selnora.client.os;

import android.os.AsyncTask;
import com.selnora.client.widget.adapter.UsualAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 后台任务管理类，负责任务添加，删除，执行，查询等管理。
 */
public class TaskMgr {
    /**
     * Created lazily by getInstance with no locking.
     */
    private static TaskMgr instance;

    // 第一级任务列表A
    private List<AbstractTask> firstLevelTaskList = new ArrayList<AbstractTask>();
    // 第二级任务列表A
    private List<AbstractTask> secondLevelTaskList = new ArrayList<AbstractTask>();
    // 第三级任务列表A
    private List<AbstractTask> thirdLevelTaskList = new ArrayList<AbstractTask>();

    // 第一级待运行任务列表A
    private List<AbstractTask> waitFirstLevelTaskList = new ArrayList<AbstractTask>();
    // 第二级待运行任务列表A
    private List<AbstractTask> waitSecondLevelTaskList = new ArrayList<AbstractTask>();
    // 第三级待运行任务列表A
    private List<AbstractTask> waitThirdLevelTaskList = new ArrayList<AbstractTask>();

    /**
     * Public and mutable; addTask and both removeTask overloads compare countRunningTask() against
     * it, so with 12 running a new task always goes to a waiting list.
     */
    public int limitRunTaskNumber = 12; // 限制能够运行的任务数最大值
    private int limitMinRunTaskNumber = 3;

    private TaskMgr() {

    }

    public static TaskMgr getInstance() {
        if(instance == null) {
            instance = new TaskMgr();
        }
        return instance;
    }

    /**
     * A waiting first-level task sends every new task to the queue even when slots are free, so
     * new work never overtakes it; below, a new task also queues behind any waiting task of its
     * own or higher priority, keeping each level first-in first-out.
     */
    public void addTask(AbstractTask task) {
        // 当前运行的任务数少于限制任务数，并且没有等待的第一级任务时
        // 直接运行任务
        if((countRunningTask() < limitRunTaskNumber) && (waitFirstLevelTaskList.size() <= 0)) {
            if(task.getPriorityLevel() == task.PRIORITY_FIRST_LEVEL) {
                if(waitFirstLevelTaskList.size() > 0) {
                    waitFirstLevelTaskList.add(task);
                    return;
                }
                else {
                    firstLevelTaskList.add(task); // 添加至运行任务列表A1, A2
                }
            }
            else if(task.getPriorityLevel() == task.PRIORITY_SECOND_LEVEL) {
                // 当等待的第一/二级任务非空，则加入等待队列
                if(waitFirstLevelTaskList.size() > 0 || waitSecondLevelTaskList.size() > 0) {
                    waitSecondLevelTaskList.add(task);
                    return;
                }
                else {
                    secondLevelTaskList.add(task); // 添加至运行任务列表B1, B2
                }
            }
            else {
                // 当等待的第一/二/三级任务非空，则加入等待队列
                if(countWaitTask() > 0) {
                    // Example: with 5 running and one level-2 task waiting, a new level-3 task is
                    // queued here instead of being started.
                    waitThirdLevelTaskList.add(task);
                    return;
                }
                else {
                    thirdLevelTaskList.add(task); // 添加至运行任务列表C1, C2
                }
            }
            // Reached only for a task just added to a running list, so it is counted as running
            // before it starts; runParams was set by runTask.
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, task.runParams);
        }
        else {
            // Limit reached or first-level work waiting: the task is appended to its level's
            // waiting list, so each list stays FIFO.
            addWaitTask(task);
        }
    }

    /**
     * Any priority other than the first two levels lands in the third-level list, matching how
     * addTask and removeTask classify tasks.
     */
    private void addWaitTask(AbstractTask task) {
        if(task.getPriorityLevel() == task.PRIORITY_FIRST_LEVEL) {
            waitFirstLevelTaskList.add(task); // 添加至待运行任务列表A1, A2
        }
        else if(task.getPriorityLevel() == task.PRIORITY_SECOND_LEVEL) {
            waitSecondLevelTaskList.add(task); // 添加至待运行任务列表B1, B2
        }
        else {
            waitThirdLevelTaskList.add(task); // 添加至待运行任务列表C1, C2
        }
    }

    public int countTask() {
        return (firstLevelTaskList.size() + secondLevelTaskList.size() + thirdLevelTaskList.size() + waitFirstLevelTaskList.size() + waitSecondLevelTaskList.size() + waitThirdLevelTaskList.size());
    }

    public int countRunningTask() {
        return (firstLevelTaskList.size() + secondLevelTaskList.size() + thirdLevelTaskList.size());
    }

    private int countWaitTask() {
        return (waitFirstLevelTaskList.size() + waitSecondLevelTaskList.size() + waitThirdLevelTaskList.size());
    }

    public boolean isExistTask() {
        return (countTask() > 0);
    }

    /**
     * Removing from both lists of the task's level covers a task that finished while running and
     * one cancelled while still waiting; List.remove leaves a list unchanged when the task is
     * absent.
     */
    public void removeTask(AbstractTask task) {
        if(task.getPriorityLevel() == task.PRIORITY_FIRST_LEVEL) {
            firstLevelTaskList.remove(task);
            waitFirstLevelTaskList.remove(task);
        }
        else if(task.getPriorityLevel() == task.PRIORITY_SECOND_LEVEL) {
            secondLevelTaskList.remove(task);
            waitSecondLevelTaskList.remove(task);
        }
        else {
            thirdLevelTaskList.remove(task);
            waitThirdLevelTaskList.remove(task);
        }

        // 当运行中任务少于限制值时，启动待运行任务
        if(TaskMgr.getInstance().countRunningTask() < TaskMgr.getInstance().limitRunTaskNumber) {
            if(waitFirstLevelTaskList.size() > 0) {
                AbstractTask runTask = waitFirstLevelTaskList.get(0);
                runTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, runTask.runParams);

                firstLevelTaskList.add(runTask); // 添加至运行任务列表
                waitFirstLevelTaskList.remove(runTask); // 从待运行任务列表中删除
            }
            else if(waitSecondLevelTaskList.size() > 0) {
                AbstractTask runTask = waitSecondLevelTaskList.get(0);
                runTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, runTask.runParams);

                secondLevelTaskList.add(runTask); // 添加至运行任务列表
                waitSecondLevelTaskList.remove(runTask); // 从待运行任务列表中删除
            }
            else if(waitThirdLevelTaskList.size() > 0) {
                AbstractTask runTask = waitThirdLevelTaskList.get(0);
                runTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, runTask.runParams);

                thirdLevelTaskList.add(runTask); // 添加至运行任务列表
                waitThirdLevelTaskList.remove(runTask); // 从待运行任务列表中删除
            }
        }
    }

    /**
     * 移除指定的adapter所对应的任务
     */
    public void removeTask(UsualAdapter adapter) {
        // 遍历副本，避免在遍历时修改列表
        for (AbstractTask task : new ArrayList<AbstractTask>(waitFirstLevelTaskList)) {
            // Matches by reference, and only waiting lists are scanned, so tasks already running
            // for this adapter keep running.
            if(task.getAdapter() == adapter) {
                waitFirstLevelTaskList.remove(task);
                // Calls AbstractTask.onCancelled directly, which calls removeTask(task); that
                // re-entry changes the lists and may start another waiting task, which is why each
                // loop walks a copy.
                task.onCancelled();
            }
        }
        for (AbstractTask task : new ArrayList<AbstractTask>(waitSecondLevelTaskList)) {
            if(task.getAdapter() == adapter) {
                waitSecondLevelTaskList.remove(task);
                task.onCancelled();
            }
        }
        for (AbstractTask task : new ArrayList<AbstractTask>(waitThirdLevelTaskList)) {
            if(task.getAdapter() == adapter) {
                waitThirdLevelTaskList.remove(task);
                task.onCancelled();
            }
        }

        // 当运行中任务少于限制值时，启动待运行任务
        if(TaskMgr.getInstance().countRunningTask() < TaskMgr.getInstance().limitRunTaskNumber) {
            if(waitFirstLevelTaskList.size() > 0) {
                AbstractTask runTask = waitFirstLevelTaskList.get(0);
                runTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, runTask.runParams);

                firstLevelTaskList.add(runTask); // 添加至运行任务列表
                waitFirstLevelTaskList.remove(runTask); // 从待运行任务列表中删除
            }
            else if(waitSecondLevelTaskList.size() > 0) {
                AbstractTask runTask = waitSecondLevelTaskList.get(0);
                runTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, runTask.runParams);

                secondLevelTaskList.add(runTask); // 添加至运行任务列表
                waitSecondLevelTaskList.remove(runTask); // 从待运行任务列表中删除
            }
            else if(waitThirdLevelTaskList.size() > 0) {
                AbstractTask runTask = waitThirdLevelTaskList.get(0);
                runTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, runTask.runParams);

                thirdLevelTaskList.add(runTask); // 添加至运行任务列表
                waitThirdLevelTaskList.remove(runTask); // 从待运行任务列表中删除
            }
        }
    }
}
