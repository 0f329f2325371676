package io.evbenor.core.controllers

/**
 * Declares no members; Controller holds an instance as a lateinit property.
 */
interface IConnectionController
