/*
 * Declares two ways to delete an edition's stored files, full and manual, plus two queries that
 * return, as promises, the descriptor set for a whole edition or for one page.
 */
package com.evtevia.kit.editionCleaner;

import com.dralanor.scratch.core.event.SCRATCHPromise;
import com.evtevia.kit.model.KITEdition;
import com.evtevia.kit.model.KITPageExcerpt;
import com.evtevia.kit.storage.FileDescriptor;

import java.util.Set;

public interface EditionCleaner {

    void fullClean(KITEdition edition);

    void manualClean(KITEdition edition);

    SCRATCHPromise<Set<FileDescriptor>> fullEditionFileDescriptors(KITEdition edition);

    SCRATCHPromise<Set<FileDescriptor>> fullPageFileDescriptors(KITPageExcerpt pageExcerpt);
}
