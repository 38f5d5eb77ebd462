/*
 * First-in, first-out handoff queue: put adds an item and wakes one waiting taker, and take blocks
 * while the list is empty, then removes and returns the head. Both use one lock; if a waiting take
 * is interrupted, it returns null.
 */
package com.taltetor.utility;

import java.util.ArrayList;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class SynchronizedList extends ArrayList<Object>
{
   final Lock lock = new ReentrantLock();
   final Condition notEmpty = lock.newCondition();
   
   public void put(Object x) 
   {
      lock.lock();
      try 
      {
         add(x);
         notEmpty.signal();
      } 
      finally 
      {
         lock.unlock();
      }
   }
   
   public Object take() 
   {
     Object x = null;
  
     lock.lock();
     try {
       while (isEmpty())
         notEmpty.await();
       x = get( 0 );
       remove( 0 );
       
     } catch (Exception e) {
       return null;
     } finally {
       lock.unlock();
     }
     return x;
   }
}
