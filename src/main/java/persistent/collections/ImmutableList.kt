/*
 * Defines a read-only list type whose default subList returns a view over the source list instead
 * of a copy. The view stores the source and an offset/end pair, checks the bounds once at
 * construction, and maps each index by adding the offset. Nested sublists point straight at the
 * original source, so a read never passes through a chain of views.
 */
package persistent.collections

import kotlinx.collections.immutable.ImmutableCollection
import checks.IndexChecks

/**
 * A read-only [List] whose interface provides no APIs to modify the collection.
 *
 * @see ImmutableCollection
 * @see kotlin.collections.List
 */
interface ImmutableList<out E> : ImmutableCollection<E>, List<E> {
    override fun subList(fromIndex: Int, toIndex: Int): ImmutableList<E> =
        ImmutableSubList<E>(this, fromIndex, toIndex)

    private class ImmutableSubList<out E>(
        val source: ImmutableList<E>,
        val offset: Int,
        val end: Int,
    ) : AbstractList<E>(), ImmutableList<E> {
        override var size: Int = 0
            private set

        init {
            IndexChecks.checkRangeIndexes(offset, end, source.size)
            // For example, offset 2 and end 5 give size 3, covering source indexes 2 to 4.
            size = end - offset
        }

        override fun subList(fromIndex: Int, toIndex: Int): ImmutableList<E> {
            IndexChecks.checkRangeIndexes(
                fromIndex,
                toIndex,
                size
            )
            // Taking subList(1, 3) of a view with offset 2 yields source range 3 to 5 on the same
            // source, not a view of a view.
            return ImmutableSubList(
                source,
                fromIndex + offset,
                offset + toIndex
            )
        }

        override fun get(index: Int): E {
            IndexChecks.checkElementIndex(index, size)
            return source[offset + index]
        }
    }
}
