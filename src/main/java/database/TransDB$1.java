package database;

/**
 * Declares an empty package-private class with no members or behavior.
 */
class TransDB$1 {
}
