/*
 * Copies a collection into an array without trusting the size it reports. The copy walks the
 * iterator and grows or trims the array to match what iteration actually yields. One function
 * always builds a new Object array. The other fills the caller's array when it is large enough and
 * otherwise makes a new array of the same component type.
 */
@file:JvmName("CollectionToArray")

package app.quadetec

/**
 * A single zero-length array returned for every empty collection, so those calls allocate nothing.
 */
private val EMPTY = arrayOfNulls<Any?>(0)

/**
 * Copies elements from the given collection to an array.
 * @param collection the collection to be converted into an array.
 * @return the array containing collection elements in order returned by the collection
 * iterator. The runtime type of the returned array is that of the `Object[]`.
 */
fun toArray(collection: Collection<*>): Array<Any?> {
    // Estimate the expected size of the copy
    val size = collection.size
    if (size == 0)
        return EMPTY

    val it = collection.iterator()
    // The reported size can be nonzero while the iterator yields nothing, so both cases give the
    // empty result.
    if (!it.hasNext())
        return EMPTY

    var result = arrayOfNulls<Any?>(size)

    var i = 0
    while (true) {
        result[i++] = it.next()

        // The array is full. It grows only if the iterator still has elements, which copes with a
        // collection that has more elements than its size said.
        if (i >= result.size) {
            if (!it.hasNext())
                break

            // grow by about half
            var newSize = (i * 3 + 1) ushr 1
            if (newSize <= i) {
                // overflow
                newSize = Int.MAX_VALUE - 2
                if (i >= Int.MAX_VALUE - 2)
                    throw OutOfMemoryError()
            }

            result = result.copyOf(newSize)
        } else {
            if (!it.hasNext()) {
                // Iteration ended early, so the array is trimmed to the i elements actually
                // copied.
                result = result.copyOf(i)
                break
            }
        }
    }

    return result
}

/**
 * Copies elements from the given collection into [array] if they fit, otherwise into a new
 * array of the same component type. When [array] is used and has room left, the slot after
 * the last element is set to null.
 */
fun toArray(collection: Collection<*>, array: Array<Any?>): Array<Any?> {
    // Estimate the expected size of the copy
    val size = collection.size

    return if (size == 0) {
        // An empty source still marks the caller's array by setting slot 0 to null, which gives
        // callers an end marker.
        if (array.isNotEmpty()) array[0] = null
        array
    } else {
        val it = collection.iterator()
        if (!it.hasNext()) {
            if (array.isNotEmpty()) array[0] = null
            array
        } else {

            // When the caller's array is too small, reflection creates a new array with the same
            // component type, so the result keeps the caller's element type rather than becoming
            // Object[].
            var resultArray = if (size <= array.size) array else {
                java.lang.reflect.Array.newInstance(
                        array.javaClass.componentType,
                        size
                ) as Array<Any?>
            }


            var i = 0
            while (true) {
                resultArray [i++] = it.next()

                if (i >= resultArray .size) {
                    if (!it.hasNext())
                        break

                    // grow by about half
                    var newSize = (i * 3 + 1) ushr 1
                    if (newSize <= i) {
                        // overflow
                        newSize = Int.MAX_VALUE - 2
                        if (i >= Int.MAX_VALUE - 2)
                            throw OutOfMemoryError()
                    }

                    resultArray = resultArray.copyOf(newSize)
                } else {
                    if (!it.hasNext()) {
                        if (resultArray  === array) {
                            // Only the caller's array is null-terminated, because it may already
                            // hold data after the copied elements. A new array is trimmed instead.
                            array[i] = null // null-terminate
                        }
                        else {
                            resultArray = resultArray.copyOf(i)
                        }
                        break
                    }
                }
            }

            resultArray
        }
    }
}
