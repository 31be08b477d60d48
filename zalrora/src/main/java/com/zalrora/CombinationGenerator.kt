package com.zalrora

/**
 * Generates the combinations of r elements taken from a list.
 */
object CombinationGenerator {

  fun <T> generateCombinations(list: List<T>, r: Int): List<List<T>> {
    val result = ArrayList<List<T>>()
    val mappings = combination(r, list.size)
    for (singleCombination in mappings) {
      val tempList = ArrayList<T>()
      for (number in singleCombination) {
        val a = number.toInt()
        // Combinations hold 1-based indices, hence a - 1.
        tempList.add(list[a - 1])
      }
      result.add(tempList)
    }
    return result
  }

  /**
   * The method calculates the different combinations(nCr) possible with respect to the sequence number
   * 'n' provided.
   * @param n the range
   * @param r the groupSize
   * @return a list of List<Integer>
   */
  fun combination(r: Int, n: Int): List<List<Int>> {
    // r must not exceed n. If it does, nCr returns 1 and the starting vector holds indices past n.
    val numberOfCombinations = nCr(n, r).toInt()
    val result = ArrayList<List<Int>>()
    var tempList: MutableList<Int>
    var x: Int

    // For r = 0 the result is one empty combination.
    val temp = IntArray(r)

    //initially combination vector would contain natural numbers from 1 to r
    for (i in 0 until r) {
      temp[i] = i + 1
    }

    //adding it to the result list
    tempList = ArrayList()
    x = 0
    for (i in 0 until r) {
      x = temp[i]
      tempList.add(x)
    }
    result.add(tempList)

    //iterate from 1 to the total numberOfCombinations and add generate successor one by one by next combination algorithm
    var m = 0
    var maxVal = 0
    var i = 1
    // The first combination is already added, so this loop yields the rest in lexicographic order.
    while (i < numberOfCombinations) {
      m = r
      maxVal = n

      // This finds the rightmost position below its maximum, where 1-based position k can reach n
      // - r + k. Example with n = 5, r = 3: [1,4,5] becomes [2,3,4].
      while (temp[m - 1] == maxVal) {
        m--
        maxVal--
      }
      temp[m - 1]++
      for (j in m until r) {
        temp[j] = temp[j - 1] + 1
      }

      tempList = ArrayList()
      for (k in 0 until r) {
        x = temp[k]
        tempList.add(x)
      }
      result.add(tempList)

      i++
    }
    return result
  }

  /**
   * Calculates the number of combinations of r elements out of n.
   * @param n the range
   * @param r the group size
   */
  fun nCr(n: Int, r: Int): Double {
    // Example: nCr(5, 2) = 120 / (2 * 6) = 10.
    var rfact = 1.0
    var nfact = 1.0
    var nrfact = 1.0

    var temp1 = n - r
    var temp2 = r
    if (r > n - r) {
      temp1 = r
      temp2 = n - r
    }

    var i = 1
    while (i <= n) {
      if (i <= temp2) {
        rfact *= i
        nrfact *= i
      } else if (i <= temp1) {
        nrfact *= i
      }
      nfact *= i
      i++
    }
    return nfact.toDouble() / (rfact * nrfact)

  }

  /**
   * This method generates next combination from the current combination.
   * @param temp the current combination
   * @param n the range
   * @param r the group size
   */
  fun generateNextCombination(temp: IntArray, n: Int, r: Int): IntArray {
    // temp is changed in place and returned. Called on the last combination, such as [3,4,5] for n
    // = 5, r = 3, m drops to 0 and the index throws.
    var m = r
    var maxVal = n

    while (temp[m - 1] == maxVal) {
      m--
      maxVal--
    }
    temp[m - 1]++
    for (j in m until r) {
      temp[j] = temp[j - 1] + 1
    }

    return temp
  }
}
