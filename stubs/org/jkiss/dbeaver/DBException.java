// Stand-in for the host tool's checked exception.
package org.jkiss.dbeaver;

public class DBException extends Exception {
}
