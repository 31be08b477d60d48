/*
 * Exposes one shared AlgorithmFactory taken from AlgorithmFactory.getInstance().
 */
package com.zalrora

object DefaultAlgorithmFactory {
	val instance: AlgorithmFactory = AlgorithmFactory.getInstance()
}
