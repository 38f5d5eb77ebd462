package com.zendesk.connect;

import java.util.List;

/**
 * Base interface describing queue of processed requests.
 */
interface BaseQueue<T> {

  /**
   * Allows to add object on the head of the queue.
   *
   * @param item to be added.
   */
  void add(T item);

  /**
   * Retrieves queued object from the top of the stack.
   *
   * @return the queued value or Null if the queue is empty.
   */
  T peek();

  /**
   * Removes given count objects from the head of the queue.
   *
   * @param count number of objects to be removed
   */
  void remove(int count);

  /**
   * Retrieves a list of queued objects
   *
   * @param count number of objects to be peeked.
   * @return the list of objects.
   */
  List<T> peek(int count);

  /**
   * Returns the count of queued objects.
   */
  int size();

  /**
   * Removes all objects from the queue.
   */
  void clear();
}
