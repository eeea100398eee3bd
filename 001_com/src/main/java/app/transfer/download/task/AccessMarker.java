package app.transfer.download.task;

/** Carries no state; FileDownload(AccessMarker) only delegates to its no-arg constructor. */
public class AccessMarker {
}
