/*
 * Runs a lazy load of plans, menus or meals in the background and reports the result to a callback
 * on the calling activity's UI thread. Each public entry point builds a LazyLoadTask, sets a menu,
 * a list of plans or nothing on it, and passes it to lazyLoad. lazyLoad runs the task with
 * Async.runSingleTask. When it finishes, lazyLoad reads the task's load model type to choose which
 * callback method receives the loaded list, or reports the error to onLazyLoadFailure.
 */
package com.taltetor.api;

import android.app.Activity;

import com.taltetor.api.tasks.LazyLoadTask;
import com.taltetor.datasource.model.Meal;
import com.taltetor.datasource.model.Menu;
import com.taltetor.datasource.model.Plan;
import com.taltetor.utility.Async;

import java.util.ArrayList;

public class LazyLoadAPI 
{
	public interface Callback
	{
		public void onLazyLoadFailure(TaltetorException e);
		public void onLazyLoadPlans(ArrayList<Plan> plans);
		public void onLazyLoadMenus(ArrayList<Menu> menus);
		public void onLazyLoadMeal(ArrayList<Meal> meals);
	}
	public static void loadMeals(Menu loadMenu, Activity callerActivity, final Callback callback)
	{
		 final LazyLoadTask lazyLoadTask = new LazyLoadTask();
		 lazyLoadTask.setMenu(loadMenu);
		 lazyLoad(lazyLoadTask,callerActivity,callback);
	}
	/**
	 * Wraps the single plan in a one-element list so both overloads share the list-based path.
	 */
	public static void loadMenus(Plan loadPlan, Activity callerActivity, final Callback callback)
	{
		ArrayList<Plan> plans=new ArrayList<Plan>();
		plans.add(loadPlan);
		loadMenus(plans,callerActivity,callback);
	}
	public static void loadMenus(ArrayList<Plan> loadPlans, Activity callerActivity, final Callback callback)
	{
		 final LazyLoadTask lazyLoadTask = new LazyLoadTask();
		 lazyLoadTask.setPlans(loadPlans);
		 lazyLoad(lazyLoadTask,callerActivity,callback);
	}
	/**
	 * Neither a menu nor plans are set on the task here.
	 */
	public static void loadPlans(Activity callerActivity, final Callback callback)
	{
		final LazyLoadTask lazyLoadTask = new LazyLoadTask();
		lazyLoad(lazyLoadTask,callerActivity,callback);
	}
	
	
	private static void lazyLoad(final LazyLoadTask lazyLoadTask,final Activity callerActivity, final Callback callback)
	{
		 Async.runSingleTask(lazyLoadTask,new Async.Callback()
		 {
			 @Override
			 public void onAsyncComplete(final TaltetorException e,Async.Task task) 
			 {
				 // If either is null the result is dropped silently and no callback method is
				 // called.
				 if(callback==null || callerActivity==null)
					 return;
				 //deliver the result on the caller's UI thread
				 try
				 {
					// Only the posting of the Runnable is inside the try; an exception thrown
					// inside run happens later on the UI thread and is not caught here.
					callerActivity.runOnUiThread(new Runnable()
					{
						public void run()
						{
							if(e!=null)
							{
								callback.onLazyLoadFailure(e);
							}
							else
							{
								// The getter that is read depends on the task's reported model
								// type, not on which public method started the load; a type
								// outside these three cases produces no callback at all.
								switch(lazyLoadTask.getLoadModelType())
								{
									case Plan:callback.onLazyLoadPlans(lazyLoadTask.getPlans());break;
									case Menu:callback.onLazyLoadMenus(lazyLoadTask.getMenus());break;
									case Meal:callback.onLazyLoadMeal(lazyLoadTask.getMeals());break;
								}
							}
						}
					});
				 }
				    catch(Exception ex)
				    {
				    	ex.printStackTrace();
				    }
			}
			 
		 });
	}
}
