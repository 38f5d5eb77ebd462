package persistent.collections

import kotlinx.collections.immutable.ImmutableCollection

/**
 * An [ImmutableList] whose modifying operations return a new [PersistentList]
 * instead of changing this one. Use [PersistentList.Builder] for batch modifications.
 *
 * @see ImmutableCollection
 * @see kotlin.collections.List
 */
interface PersistentList<out E> : ImmutableList<E>, ImmutableCollection<E> {
    /**
     * Returns a list with [element] inserted at [index]
     */
    fun add(index: Int, element: @UnsafeVariance E): PersistentList<E>

    /**
     * Returns a list with [element] added
     */
    fun add(element: @UnsafeVariance E): PersistentList<E>

    /**
     * Returns a list with all of the provided [elements] added
     */
    fun addAll(elements: Collection<@UnsafeVariance E>): PersistentList<E>

    /**
     * Returns a [Builder] that starts from the contents of this list.
     *
     * @see Builder
     */
    fun builder(): Builder<@UnsafeVariance E>

    /**
     * Returns a list without the element at [index]
     */
    fun removeAt(index: Int): PersistentList<E>

    /**
     * Returns a list without a single [element]
     */
    fun remove(element: @UnsafeVariance E): PersistentList<E>

    /**
     * Returns a list without all of the [elements]
     */
    fun removeAll(elements: Collection<@UnsafeVariance E>): PersistentList<E>

    /**
     * Returns a list with the element at [index] replaced by [element]
     */
    fun set(index: Int, element: @UnsafeVariance E): PersistentList<E>

    /**
     * Returns a list without the elements that match [predicate]
     */
    fun removeWhere(predicate: (E) -> Boolean): PersistentList<@UnsafeVariance E>

    /**
     * A mutable builder for batch modifications of a [PersistentList].
     *
     * @see PersistentList.builder
     */
    interface Builder<E> : MutableList<E> {
        /**
         * Returns a [PersistentList] with the modifications applied.
         */
        fun build(): PersistentList<E>
    }
}
